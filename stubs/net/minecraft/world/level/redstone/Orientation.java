// Stand-in for the game's orientation of a neighbour update; the stand-in sends none, so callers get null.
package net.minecraft.world.level.redstone;

public final class Orientation {
    private Orientation() {}
}
