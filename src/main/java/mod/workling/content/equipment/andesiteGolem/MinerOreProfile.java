/*
 * Counts ore blocks in the 16 × 16 chunk column under a miner's chest, keyed by a short ore name.
 * The map keeps the order in which ores were first found, which MinerYieldRules walks when it
 * picks.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;

/**
 * The ores in the ground of a miner's chunk, by name ("iron", "zinc", ...)
 * to how many ore blocks there are.
 */
public record MinerOreProfile(Map<String, Integer> counts) {

    /**
     * Counts the ore blocks of the chunk column below the chest, from the bottom of the level up to
     * the chest. An ore is named after its block, e.g. "deepslate_iron_ore" counts as "iron".
     */
    public static MinerOreProfile survey(Level level, BlockPos chest) {
        // Insertion order is kept, so the weighted pick walks ores in the order they were first
        // met.
        Map<String, Integer> counts = new LinkedHashMap<>();
        // Clearing the low four bits rounds down to the chunk's corner, negatives included: x = -5
        // gives -16, x = 37 gives 32.
        int x0 = chest.getX() & ~15, z0 = chest.getZ() & ~15;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = x0; x < x0 + 16; x++)
            for (int z = z0; z < z0 + 16; z++)
                for (int y = level.getMinY(); y < chest.getY(); y++) {
                    pos.set(x, y, z);
                    // Air is skipped before the registry lookup.
                    if (level.getBlockState(pos).isAir()) continue;
                    String path = BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()).getPath();
                    if (!path.endsWith("_ore")) continue;
                    // Suffix then prefix: "deepslate_iron_ore" becomes "deepslate_iron", then
                    // "iron", so both kinds merge into one count.
                    String ore = path.substring(0, path.length() - "_ore".length());
                    if (ore.startsWith("deepslate_")) ore = ore.substring("deepslate_".length());
                    counts.merge(ore, 1, Integer::sum);
                }
        return new MinerOreProfile(counts);
    }
}
