// Stand-in for the game's saved data type: its id, how a fresh one is made and the codec that saves it.
package net.minecraft.world.level.saveddata;

import java.util.function.Function;

import com.mojang.serialization.Codec;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;

public record SavedDataType<T extends SavedData>(Identifier id, Function<ServerLevel, T> constructor,
        Function<ServerLevel, Codec<T>> codec) {
}
