// Stand-in for the game's mark of a hostile mob.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
