// Stand-in for the game's kind of saved data: its id, how a fresh one is made and its codec.
package net.minecraft.world.level.saveddata;

import java.util.function.Function;

import com.mojang.serialization.Codec;

import net.minecraft.resources.Identifier;

public record SavedDataType<T extends SavedData>(Identifier id, Function<SavedData.Context, T> constructor,
        Function<SavedData.Context, Codec<T>> codec) {
}
