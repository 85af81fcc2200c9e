// Stand-in for the game's tinted particle options.
package net.minecraft.core.particles;

public record ColorParticleOption(ParticleType<ColorParticleOption> getType, int color) implements ParticleOptions {
    public static ColorParticleOption create(ParticleType<ColorParticleOption> type, int argb) {
        return new ColorParticleOption(type, argb);
    }
}
