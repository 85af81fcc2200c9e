// Stand-in for the game's face a block such as a lever is attached to.
package net.minecraft.world.level.block.state.properties;

public enum AttachFace {
    FLOOR, WALL, CEILING
}
