// Stand-in for the game's progress of one player on one advancement: which criteria are earned.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final List<String> criteria;
    private final Set<String> earned = new LinkedHashSet<>();

    public AdvancementProgress(List<String> criteria) {
        this.criteria = criteria;
    }

    /** Earns the criterion; false when it is unknown or already earned. */
    public boolean grantProgress(String criterion) {
        return criteria.contains(criterion) && earned.add(criterion);
    }

    public boolean isDone() {
        // This stub needs every criterion; the game's advancement needs only one criterion from
        // each requirement group.
        return !criteria.isEmpty() && earned.containsAll(criteria);
    }

    public Iterable<String> getRemainingCriteria() {
        List<String> remaining = new ArrayList<>(criteria);
        remaining.removeAll(earned);
        return remaining;
    }
}
