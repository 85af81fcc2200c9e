// Stand-in for the game's particle types (those the mod's code names).
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class ParticleTypes {
    private ParticleTypes() {}

    public static final ParticleType<DustParticleOptions> DUST = Registry.register(BuiltInRegistries.PARTICLE_TYPE, "dust", new ParticleType<>());
    public static final SimpleParticleType WHITE_SMOKE = Registry.register(BuiltInRegistries.PARTICLE_TYPE, "white_smoke", new SimpleParticleType());
    public static final SimpleParticleType FLAME = Registry.register(BuiltInRegistries.PARTICLE_TYPE, "flame", new SimpleParticleType());
    public static final SimpleParticleType SOUL_FIRE_FLAME = Registry.register(BuiltInRegistries.PARTICLE_TYPE, "soul_fire_flame", new SimpleParticleType());
    public static final ParticleType<ColorParticleOption> ENTITY_EFFECT = Registry.register(BuiltInRegistries.PARTICLE_TYPE, "entity_effect", new ParticleType<>());
}
