// Stand-in for the game's villager: a mob that grows up, with no trades or behaviour here.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Villager extends AgeableMob {
    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }
}
