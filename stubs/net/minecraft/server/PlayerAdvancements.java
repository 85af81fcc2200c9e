// Stand-in for the game's record of one player's advancements.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;

public class PlayerAdvancements {
    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return progress.computeIfAbsent(advancement, a -> new AdvancementProgress(a.value().criteria()));
    }

    /** Earns the player the advancement's criterion; false when it was unknown or already earned. */
    public boolean award(AdvancementHolder advancement, String criterion) {
        // This only records the criterion; the game's award also hands out the advancement's
        // rewards and announces it once it is complete.
        return getOrStartProgress(advancement).grantProgress(criterion);
    }
}
