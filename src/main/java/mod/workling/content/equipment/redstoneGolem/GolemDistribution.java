/*
 * Splits a stock among targets by handing it out one item at a time, which costs stock times
 * targets steps.
 */
package mod.workling.content.equipment.redstoneGolem;

import java.util.List;

/** Fair shares of a stock among the golems a Stocker serves. */
public final class GolemDistribution {
    private GolemDistribution() {}

    /** A golem's standing: how much of the item it holds, and how much more it can take. */
    public record Target(int count, int room) {}

    /**
     * Shares out the stock one item at a time, each to the golem that would then hold the least,
     * so holdings even out from the bottom up; a tie goes to the earlier target, and no target gets
     * more than its room. Holding 0 and 6 with 10 in stock gives 8 and 2.
     */
    public static int[] plan(int stock, List<Target> targets) {
        int[] shares = new int[targets.size()];
        // A stock of zero or less skips the loop. An empty target list ends on the first pass with
        // best still -1, giving an empty array.
        for (int left = stock; left > 0; left--) {
            int best = -1;
            for (int i = 0; i < shares.length; i++) {
                Target t = targets.get(i);
                if (shares[i] >= t.room())
                    continue;
                // Strict less-than keeps the earlier index on ties. Example: counts 0 and 0, rooms
                // 1 and 5, stock 10. The first item goes to target 0, which is then full, the next
                // five go to target 1, and 4 remain in stock.
                if (best < 0 || t.count() + shares[i] < targets.get(best).count() + shares[best])
                    best = i;
            }
            // Nobody has room left: the rest stays in stock.
            if (best < 0)
                break;
            shares[best]++;
        }
        return shares;
    }
}
