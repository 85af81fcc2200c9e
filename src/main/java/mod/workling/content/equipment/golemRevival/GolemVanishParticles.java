/*
 * Picks a dust colour from a golem's concrete class and emits one server-side burst of that dust
 * centred on the golem's body. color chooses the tint and atOrigin sends the particles with it.
 */
package mod.workling.content.equipment.golemRevival;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.archerGolem.BrassArcherGolem;
import mod.workling.content.equipment.deliveryGolem.DeliveryGolem;
import mod.workling.content.equipment.iceGolem.IceWarriorGolem;
import mod.workling.content.equipment.iceGolem.IceWorkerGolem;
import mod.workling.content.equipment.netheriteGolem.NetheriteGolem;
import mod.workling.content.equipment.obsidianGolem.ObsidianGolem;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolem;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;

/**
 * The dust cloud shown when a golem vanishes, tinted by the golem's type.
 */
public final class GolemVanishParticles {

    private GolemVanishParticles() {}

    public static int color(AndesiteGolem golem) {
        // The first matching instanceof test wins. A golem matching none of the seven listed
        // classes, such as a plain AndesiteGolem, falls through to the last colour.
        return golem instanceof IceWarriorGolem ? 0xFF74A8F0
            : golem instanceof IceWorkerGolem ? 0xFFA9C8F2
            : golem instanceof BrassArcherGolem ? 0xFFC9A24D
            : golem instanceof DeliveryGolem ? 0xFF9A6438
            : golem instanceof ObsidianGolem ? 0xFF654A99
            : golem instanceof RedstoneGolem ? 0xFFC9251F
            : golem instanceof NetheriteGolem ? 0xFF62576B
            : 0xFFA3ABA2;
    }

    /** The standard vanishing cloud at the golem's centre, in its own colour. */
    public static void atOrigin(ServerLevel level, AndesiteGolem golem) {
        DustParticleOptions dust = new DustParticleOptions(color(golem), 1.0F);
        // Sends 32 particles at mid-height with a horizontal spread of 0.3. The vertical spread
        // scales with height but never drops below 0.35: a 2.0-tall golem gets 0.84, while a
        // 0.5-tall one gets 0.21, raised to 0.35.
        level.sendParticles(dust,
            golem.getX(), golem.getY() + golem.getBbHeight() * 0.5, golem.getZ(),
            32, 0.3, Math.max(0.35, golem.getBbHeight() * 0.42), 0.3, 0.035);
    }
}
