// Stand-in for the game's goal selector: goals run by priority, a running goal holds its flags
// until a goal of higher priority (lower number) that needs them interrupts it.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class GoalSelector {
    private final List<WrappedGoal> availableGoals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    public void removeGoal(Goal goal) {
        for (WrappedGoal w : List.copyOf(availableGoals))
            if (w.getGoal() == goal) {
                if (w.isRunning())
                    w.stop();
                availableGoals.remove(w);
            }
        lockedFlags.values().removeIf(w -> w.getGoal() == goal);
    }

    public void removeAllGoals(Predicate<Goal> filter) {
        for (WrappedGoal w : List.copyOf(availableGoals))
            if (filter.test(w.getGoal()))
                removeGoal(w.getGoal());
    }

    public Set<WrappedGoal> getAvailableGoals() {
        // A copy is returned, so changes to it do not reach the selector; the game hands back its
        // live set.
        return new java.util.LinkedHashSet<>(availableGoals);
    }

    public List<WrappedGoal> getRunningGoals() {
        return availableGoals.stream().filter(WrappedGoal::isRunning).toList();
    }

    public void disableControlFlag(Goal.Flag flag) {
        disabledFlags.add(flag);
    }

    public void enableControlFlag(Goal.Flag flag) {
        disabledFlags.remove(flag);
    }

    public void setControlFlag(Goal.Flag flag, boolean enabled) {
        if (enabled)
            enableControlFlag(flag);
        else
            disableControlFlag(flag);
    }

    /** Stops goals that may not go on, starts the goals that may, then ticks the running ones. */
    public void tick() {
        for (WrappedGoal w : availableGoals)
            if (w.isRunning() && (usesDisabled(w) || !w.getGoal().canContinueToUse()))
                w.stop();
        lockedFlags.entrySet().removeIf(e -> !e.getValue().isRunning());
        List<WrappedGoal> sorted = new ArrayList<>(availableGoals);
        // Goals start in priority order here; the game walks them in the order they were added, so
        // a lower-priority goal can start there and be displaced in the same tick.
        sorted.sort(java.util.Comparator.comparingInt(WrappedGoal::getPriority));
        for (WrappedGoal w : sorted) {
            if (w.isRunning() || usesDisabled(w) || !canReplaceAll(w) || !w.getGoal().canUse())
                continue;
            for (Goal.Flag flag : w.getGoal().getFlags()) {
                WrappedGoal holder = lockedFlags.get(flag);
                if (holder != null && holder.isRunning())
                    holder.stop();
                lockedFlags.put(flag, w);
            }
            w.start();
        }
        tickRunningGoals(true);
    }

    public void tickRunningGoals(boolean all) {
        for (WrappedGoal w : List.copyOf(availableGoals))
            if (w.isRunning() && (all || w.getGoal().requiresUpdateEveryTick()))
                w.getGoal().tick();
    }

    private boolean usesDisabled(WrappedGoal w) {
        for (Goal.Flag flag : w.getGoal().getFlags())
            if (disabledFlags.contains(flag))
                return true;
        return false;
    }

    private boolean canReplaceAll(WrappedGoal w) {
        for (Goal.Flag flag : w.getGoal().getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder.isRunning() && !holder.canBeReplacedBy(w))
                return false;
        }
        return true;
    }
}
