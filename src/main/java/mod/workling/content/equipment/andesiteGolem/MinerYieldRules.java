/*
 * Turns a map of ore counts and a random roll into one chosen key, in proportion to the counts.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/** Which ore a day's mining yields. */
public final class MinerYieldRules {

    private MinerYieldRules() {}

    /**
     * A pick weighted by the counts, walking the map in its own order: a roll in [0, 1) lands on the
     * ore whose share of the total it falls in. Null when there is nothing to pick.
     */
    @Nullable
    public static String pick(Map<String, Integer> weights, double roll01) {
        long total = 0;
        // Negative counts add nothing to the total, and the loop below skips them too, so both
        // passes agree.
        for (int weight : weights.values()) total += Math.max(0, weight);
        if (total <= 0) return null;
        // With iron 3 and zinc 1, the total is 4. A roll of 0.8 gives point 3.2; iron's cumulative
        // 3 is not above it, zinc's 4 is, so zinc is picked.
        double point = roll01 * total;
        String last = null;
        long cumulative = 0;
        for (var entry : weights.entrySet()) {
            // Zero or negative weights can never be picked.
            if (entry.getValue() <= 0) continue;
            cumulative += entry.getValue();
            last = entry.getKey();
            if (point < cumulative) return last;
        }
        // A roll of 1 or more lands on the last ore.
        return last;
    }
}
