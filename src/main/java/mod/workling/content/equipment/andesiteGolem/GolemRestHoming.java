package mod.workling.content.equipment.andesiteGolem;

/**
 * Where a resting golem is brought home.
 */
public enum GolemRestHoming {
    HERE_UNLESS_HURT(true),
    CHEST_OR_BESIDE(true),
    OWN_CHEST(false),
    SWIM_TO_CHEST(false);

    /**
     * Fixed per constant; true only for HERE_UNLESS_HURT and CHEST_OR_BESIDE.
     */
    public final boolean lenient;

    GolemRestHoming(boolean lenient) {
        this.lenient = lenient;
    }
}
