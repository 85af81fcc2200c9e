package mod.workling.content.equipment.deliveryGolem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.QuartPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Estimates how much of a straight path lies on water: from the surface fluid where the
 * chunk is loaded, from the biome where it is not.
 */
public final class DeliveryWater {
    private DeliveryWater() {}

    // sample spacing along a leg, and the cap on the number of samples
    public static final double STEP = 4;
    public static final int MAX_SAMPLES = 256;

    /** How much of the straight line {@code from -> to} crosses water, 0..1. */
    public static double fraction(ServerLevel level, Vec3 from, Vec3 to) {
        double distance = from.distanceTo(to);
        // At least one and at most 256 samples are taken. A 10-block leg takes ceil(2.5) = 3
        // samples, a 2000-block leg is capped at 256, and a zero-length leg takes 1.
        int samples = (int) Math.min(MAX_SAMPLES, Math.max(1, Math.ceil(distance / STEP)));
        int water = 0;
        for (int i = 0; i < samples; i++) {
            // Each sample sits at the middle of its segment. With 3 samples that is 1/6, 1/2 and
            // 5/6 of the way.
            Vec3 p = from.lerp(to, (i + 0.5) / samples);
            if (isWater(level, (int) Math.floor(p.x), (int) Math.floor(p.z))) water++;
        }
        return (double) water / samples;
    }

    /**
     * Is there water at this column? From the fluid at the surface when the chunk is
     * loaded, from whether the biome is an ocean or river when it is not.
     */
    public static boolean isWater(ServerLevel level, int x, int z) {
        // getChunkNow returns null for an unloaded chunk instead of loading it.
        LevelChunk chunk = level.getChunkSource().getChunkNow(
            SectionPos.blockToSectionCoord(x), SectionPos.blockToSectionCoord(z));
        if (chunk != null) {
            int top = chunk.getHeight(Heightmap.Types.MOTION_BLOCKING, x & 15, z & 15);
            return level.getFluidState(new BlockPos(x, top, z)).is(FluidTags.WATER);
        }
        // The biome is sampled at sea level, converted to quart coordinates.
        var biome = level.getUncachedNoiseBiome(QuartPos.fromBlock(x), QuartPos.fromBlock(level.getSeaLevel()), QuartPos.fromBlock(z));
        return biome.is(BiomeTags.IS_OCEAN) || biome.is(BiomeTags.IS_RIVER);
    }
}
