/*
 * Turns a miner's ore profile into survey display data. Ores with a positive count are listed in
 * ORDER first, then any other ores in the profile. Those with a product item become percentage
 * bars, and the rest go to a separate list. The daily chance and the bar colours are worked out
 * from those bars.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Survey display rules: only ores with product items draw bars, and the
 * rest are listed separately.
 */
public final class MinerChunkMeter {
    private MinerChunkMeter() {}

    public static final List<String> ORDER = List.of(
            "coal", "copper", "iron", "gold", "redstone", "lapis", "diamond", "emerald", "zinc");
    public static final int RED = 0xFFD8483C;
    public static final int YELLOW = 0xFFE8C040;
    public static final int GREEN = 0xFF58C048;

    public record Bar(String ore, int count, int percent) {}

    public static boolean yields(String ore) {
        return MinerDailyGoal.product(ore) != null;
    }

    private static List<String> present(@Nullable MinerOreProfile profile) {
        List<String> ores = new ArrayList<>();
        if (profile == null) return ores;
        for (String ore : ORDER) if (profile.counts().getOrDefault(ore, 0) > 0) ores.add(ore);
        profile.counts().forEach((ore, count) -> {
            if (count > 0 && !ORDER.contains(ore)) ores.add(ore);
        });
        return ores;
    }

    public static int dailyChance(@Nullable MinerOreProfile profile) {
        // A flat 75 whenever at least one yielding ore is present; a null profile gives no bars
        // and so 0.
        return bars(profile).isEmpty() ? 0 : 75;
    }

    public static int dailyChance(@Nullable MinerOreProfile profile, boolean usablePickaxe) {
        return usablePickaxe ? dailyChance(profile) : 0;
    }

    /** Each yielding ore's share of 75 by count over all yielding ores, at least 1. */
    public static List<Bar> bars(@Nullable MinerOreProfile profile) {
        List<Bar> bars = new ArrayList<>();
        if (profile == null) return bars;
        long total = 0;
        for (String ore : present(profile))
            if (yields(ore)) total += profile.counts().get(ore);
        for (String ore : present(profile)) {
            if (!yields(ore)) continue;
            int count = profile.counts().get(ore);
            // Example: iron 3 and copper 1 give a total of 4, so iron is round(56.25)=56 and
            // copper round(18.75)=19; the floor of 1 can push the sum above 75.
            long percent = Math.round(75.0 * count / total);
            bars.add(new Bar(ore, count, (int) Math.max(1, percent)));
        }
        return bars;
    }

    public static List<String> nonYielding(@Nullable MinerOreProfile profile) {
        List<String> ores = new ArrayList<>();
        for (String ore : present(profile)) if (!yields(ore)) ores.add(ore);
        return ores;
    }

    /** Bar tint: red below 25, yellow up to 60, green above. */
    public static int colour(int percent) {
        // 25 and 60 are both yellow; 61 is green.
        return percent < 25 ? RED : percent <= 60 ? YELLOW : GREEN;
    }
}
