// Stand-in for the game's pig: an animal with no behaviour of its own here.
package net.minecraft.world.entity.animal.pig;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

/**
 * Eats nothing here, while the game's pig eats carrots, potatoes and beetroot.
 */
public class Pig extends Animal {
    public Pig(EntityType<? extends Pig> type, Level level) {
        super(type, level);
    }
}
