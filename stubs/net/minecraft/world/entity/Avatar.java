// Stand-in for the game's humanoid with a skin: the base of players.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Avatar extends LivingEntity {
    protected Avatar(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }
}
