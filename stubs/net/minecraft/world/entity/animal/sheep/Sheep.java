// Stand-in for the game's sheep: an animal with no behaviour of its own here.
package net.minecraft.world.entity.animal.sheep;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

/**
 * Eats nothing and has no wool to shear here, unlike the game's sheep.
 */
public class Sheep extends Animal {
    public Sheep(EntityType<? extends Sheep> type, Level level) {
        super(type, level);
    }
}
