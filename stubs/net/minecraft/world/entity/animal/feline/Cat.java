// Stand-in for the game's cat: an animal with no behaviour of its own here.
package net.minecraft.world.entity.animal.feline;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

/**
 * Eats nothing and cannot be tamed here, unlike the game's cat.
 */
public class Cat extends Animal {
    public Cat(EntityType<? extends Cat> type, Level level) {
        super(type, level);
    }
}
