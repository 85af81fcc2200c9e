// Stand-in for the loader's capability of blocks, asked for at a position with a context.
package net.neoforged.neoforge.capabilities;

import net.minecraft.resources.Identifier;

public record BlockCapability<T, C>(Identifier name) {
    public static <T, C> BlockCapability<T, C> create(Identifier name) {
        // The loader's create also takes the value and context classes.
        return new BlockCapability<>(name);
    }
}
