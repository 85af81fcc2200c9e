// Stand-in for the game's block shape: the stand-in knows only full and empty shapes.
package net.minecraft.world.phys.shapes;

public final class VoxelShape {
    private final boolean empty;

    VoxelShape(boolean empty) {
        this.empty = empty;
    }

    public boolean isEmpty() {
        return empty;
    }
}
