// Stand-in for the game's goal with its priority and running state.
package net.minecraft.world.entity.ai.goal;

public class WrappedGoal {
    private final int priority;
    private final Goal goal;
    private boolean running;

    public WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    public int getPriority() {
        return priority;
    }

    public Goal getGoal() {
        return goal;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean canBeReplacedBy(WrappedGoal other) {
        return goal.isInterruptable() && other.priority < priority;
    }

    /**
     * No running check: a repeated start or stop reaches the goal again, where the game's wrapper
     * does nothing.
     */
    void start() {
        running = true;
        goal.start();
    }

    void stop() {
        running = false;
        goal.stop();
    }
}
