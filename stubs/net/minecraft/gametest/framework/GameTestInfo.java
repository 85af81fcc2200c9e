// Stand-in for the game's running test: its level, origin, tick count, scheduled callbacks and
// the success condition it waits for.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;

public class GameTestInfo {
    private final Identifier id;
    private final GameTestInstance test;
    private final ServerLevel level;
    private final BlockPos origin;
    private long tick;
    private final List<Scheduled> scheduled = new ArrayList<>();
    private final List<Runnable> everyTick = new ArrayList<>();
    private Runnable successCondition;
    private boolean done;
    private String error;

    public GameTestInfo(Identifier id, GameTestInstance test, ServerLevel level, BlockPos origin) {
        this.id = id;
        this.test = test;
        this.level = level;
        this.origin = origin;
    }

    public Identifier id() {
        return id;
    }

    public GameTestInstance getTest() {
        return test;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public BlockPos getTestOrigin() {
        return origin;
    }

    public long getTick() {
        return tick;
    }

    public boolean isDone() {
        return done;
    }

    public boolean succeeded() {
        return done && error == null;
    }

    public String getError() {
        return error;
    }

    /**
     * In this stub succeed and fail only mark the test done and keep a message; in the game,
     * finishing a test also tells the test's listeners, and fail takes an exception rather than a
     * string.
     */
    public void succeed() {
        if (!done)
            done = true;
    }

    public void fail(String message) {
        if (!done) {
            done = true;
            error = message;
        }
    }

    void schedule(long atTick, Runnable action) {
        scheduled.add(new Scheduled(atTick, action));
    }

    void everyTick(Runnable action) {
        everyTick.add(action);
    }

    void succeedWhen(Runnable condition) {
        successCondition = condition;
    }

    /**
     * After a level tick: due callbacks run, then the per-tick actions, then the success condition
     * is tried. An assertion thrown by a callback fails the test; one thrown by the condition only
     * means "not yet", until the time runs out.
     */
    public void tick() {
        if (done)
            return;
        tick++;
        try {
            for (Scheduled s : List.copyOf(scheduled))
                if (s.atTick <= tick) {
                    scheduled.remove(s);
                    s.action.run();
                    if (done)
                        return;
                }
            for (Runnable r : List.copyOf(everyTick)) {
                r.run();
                if (done)
                    return;
            }
        } catch (RuntimeException e) {
            fail(describe(e));
            return;
        }
        String pending = null;
        if (successCondition != null) {
            try {
                successCondition.run();
                succeed();
                return;
            } catch (GameTestAssertException e) {
                pending = e.getMessage();
            } catch (RuntimeException e) {
                fail(describe(e));
                return;
            }
        }
        if (tick >= test.maxTicks())
            fail(pending != null ? pending : "Didn't succeed or fail within " + test.maxTicks() + " ticks");
    }

    public static String describe(Throwable e) {
        return e instanceof GameTestAssertException ? e.getMessage() : e.getClass().getSimpleName() + ": " + e.getMessage();
    }

    public Component describeTest() {
        return Component.literal(id.toString());
    }

    private record Scheduled(long atTick, Runnable action) {
    }
}
