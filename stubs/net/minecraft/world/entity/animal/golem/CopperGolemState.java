// Stand-in for the game's copper golem states.
package net.minecraft.world.entity.animal.golem;

public enum CopperGolemState {
    IDLE, GETTING_ITEM, GETTING_NO_ITEM, DROPPING_ITEM, DROPPING_NO_ITEM
}
