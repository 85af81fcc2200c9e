// Stand-in for the game's particle types (those the mod's code names).
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class ParticleTypes {
    private ParticleTypes() {}

    public static final ParticleType<ColorParticleOption> ENTITY_EFFECT = Registry.register(BuiltInRegistries.PARTICLE_TYPE, "entity_effect", new ParticleType<>());
}
