// Stand-in for the game's baked model of a block state. The stand-in bakes no models, so every
// state's model is the same empty one.
package net.minecraft.client.renderer.block.model;

public final class BlockStateModel {
    public static final BlockStateModel EMPTY = new BlockStateModel();

    private BlockStateModel() {}
}
