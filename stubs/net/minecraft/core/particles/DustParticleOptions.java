// Stand-in for the game's coloured dust particle options.
package net.minecraft.core.particles;

/**
 * Scale is kept exactly as given, whereas the game clamps it between 0.01 and 4.
 */
public record DustParticleOptions(int color, float scale) implements ParticleOptions {
    @Override
    public ParticleType<?> getType() {
        return ParticleTypes.DUST;
    }
}
