// Stand-in for the game's chicken: an animal with no behaviour of its own here.
package net.minecraft.world.entity.animal.chicken;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

/**
 * Eats nothing and lays no eggs here, unlike the game's chicken.
 */
public class Chicken extends Animal {
    public Chicken(EntityType<? extends Chicken> type, Level level) {
        super(type, level);
    }
}
