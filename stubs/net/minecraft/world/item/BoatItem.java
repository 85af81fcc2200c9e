// Stand-in for the game's boat item: it places its boat type. The stand-in has no placing.
package net.minecraft.world.item;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.boat.Boat;

public class BoatItem extends Item {
    private final EntityType<? extends Boat> entityType;

    public BoatItem(EntityType<? extends Boat> entityType, Properties properties) {
        super(properties);
        this.entityType = entityType;
    }

    public EntityType<? extends Boat> entityType() {
        return entityType;
    }
}
