// Stand-in for the game's rideable minecart: a plain entity. The stand-in simulates no rails or motion.
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Minecart extends Entity {
    public Minecart(EntityType<? extends Minecart> type, Level level) {
        super(type, level);
    }
}
