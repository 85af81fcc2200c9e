// Stand-in for the game's animal. The animals whose own classes the mod never names are plain
// animals of their entity type.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Animal extends AgeableMob {
    public Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }
}
