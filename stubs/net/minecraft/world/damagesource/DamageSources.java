// Stand-in for the game's damage source factory.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * Every call makes a new string-named source; the game reuses one per fixed damage type.
     */
    public DamageSource generic() {
        return new DamageSource("generic", null, null);
    }

    public DamageSource genericKill() {
        return new DamageSource("generic_kill", null, null);
    }

    public DamageSource fall() {
        return new DamageSource("fall", null, null);
    }

    public DamageSource drown() {
        return new DamageSource("drown", null, null);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource("mob", mob, mob);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource("player", player, player);
    }

    public DamageSource thrown(Entity projectile, Entity owner) {
        return new DamageSource("thrown", projectile, owner);
    }
}
