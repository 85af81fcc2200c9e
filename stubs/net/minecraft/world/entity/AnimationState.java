// Stand-in for the game's animation state: whether an animation plays and since which tick.
package net.minecraft.world.entity;

public class AnimationState {
    private static final int STOPPED = Integer.MIN_VALUE;
    private int startTick = STOPPED;

    public void start(int tick) {
        startTick = tick;
    }

    public void startIfStopped(int tick) {
        if (!isStarted())
            start(tick);
    }

    public void animateWhen(boolean condition, int tick) {
        if (condition)
            startIfStopped(tick);
        else
            stop();
    }

    public void stop() {
        startTick = STOPPED;
    }

    public boolean isStarted() {
        return startTick != STOPPED;
    }

    public void copyFrom(AnimationState other) {
        startTick = other.startTick;
    }
}
