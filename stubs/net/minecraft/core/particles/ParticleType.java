// Stand-in for the game's particle type.
package net.minecraft.core.particles;

/**
 * Empty, unlike the game's abstract type, which supplies codecs for its options.
 */
public class ParticleType<T extends ParticleOptions> {
}
