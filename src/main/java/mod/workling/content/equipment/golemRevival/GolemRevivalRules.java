/*
 * A pure decision on four flags, checked in a fixed order so that the first unmet condition names
 * the outcome.
 */
package mod.workling.content.equipment.golemRevival;

/**
 * Whether a golem pumpkin set on a block brings back the golem bound to it.
 */
public final class GolemRevivalRules {

    private GolemRevivalRules() {}

    public enum Outcome {
        /** The block is no golem chest. */
        NOT_A_CHEST,
        /** The chest is of another kind than the pumpkin. */
        WRONG_KIND,
        /** No golem was ever bound to the chest. */
        NO_GOLEM,
        /** The bound golem is not known to be dead. */
        STILL_ALIVE,
        /**
         * Every check passed: the bound golem is known to be dead.
         */
        REVIVE
    }

    /** A golem comes back only on a chest of the pumpkin's kind whose bound golem died. */
    public static Outcome decide(boolean isGolemChest, boolean sameKind, boolean hasBoundGolem, boolean boundGolemDead) {
        if (!isGolemChest) return Outcome.NOT_A_CHEST;
        if (!sameKind) return Outcome.WRONG_KIND;
        if (!hasBoundGolem) return Outcome.NO_GOLEM;
        return boundGolemDead ? Outcome.REVIVE : Outcome.STILL_ALIVE;
    }
}
