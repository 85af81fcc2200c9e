package mod.workling.content.equipment.andesiteGolem;

/**
 * Tunable numbers for the golems. One place to balance from; systems reference
 * these constants instead of burying magic values.
 */
public final class GolemStats {

    public static final double ANDESITE_MAX_HEALTH = 50.0;

    public static final double NETHERITE_MAX_HEALTH = 200.0;

    public static final double REDSTONE_MAX_HEALTH = 30.0;

    public static final double ARCHER_MAX_HEALTH = 80.0;

    public static final double DELIVERY_MAX_HEALTH = 50.0;

    public static final float ANCIENT_DEBRIS_FRACTION = 0.125f;

    /** Horizontal distance from the chest centre within which a golem counts as on it. */
    public static final double ON_CHEST_RADIUS = 0.45;

    public static final double SNAP_RADIUS = 0.9;

    /** Height of the chest top above the chest block's base. */
    public static final double CHEST_TOP = 0.875;

    /** Below this fraction of max health, an andesite golem may enter preservation. */
    public static final float PRESERVATION_ENTER = 0.20f;
    /** Ticks since last hurt required before preservation may begin. */
    public static final int PRESERVATION_CALM_TICKS = 100;
    /** At or above this fraction it leaves preservation. */
    public static final float PRESERVATION_LEAVE = 0.50f;

    private GolemStats() {}

    /** Same health relative to the new ceiling, capped at the ceiling. */
    public static float rescaledHealth(float health, double oldMax, double newMax) {
        // A non-positive old max cannot be scaled from, so health jumps to the full new max.
        if (oldMax <= 0) return (float) newMax;
        // Clamp to the new ceiling, but never below 1 (or the ceiling, if that is lower).
        return (float) Math.max(Math.min(health / oldMax * newMax, newMax), Math.min(1, newMax));
    }

    /** Only a golem asleep on its own chest regenerates. */
    public static boolean regenerates(boolean asleep, boolean onOwnChest) {
        return asleep && onOwnChest;
    }

    /** Whether an offset from the chest block puts a golem standing on the chest top. */
    public static boolean onChestTop(double dx, double dy, double dz) {
        // A vertical offset between 0.575 and 1.175 counts, and horizontally the golem must be
        // within 0.45 of the centre.
        return Math.abs(dy - CHEST_TOP) <= 0.3 && dx * dx + dz * dz <= ON_CHEST_RADIUS * ON_CHEST_RADIUS;
    }

    /** Whether an andesite golem is injured enough to sleep at its chest. */
    public static boolean andesiteSleepsOnChest(float health, float maxHealth) {
        // Any missing health at all is enough.
        return health < maxHealth;
    }

    /**
     * Gate for preservation: health under {@link #PRESERVATION_ENTER}, no target,
     * and at least {@link #PRESERVATION_CALM_TICKS} since the golem was last hurt.
     */
    public static boolean enterPreservation(float health, float maxHealth, boolean hasTarget, int ticksSinceHurt) {
        // For example, with a max of 50 this needs health below 10.
        return health < maxHealth * PRESERVATION_ENTER && !hasTarget && ticksSinceHurt >= PRESERVATION_CALM_TICKS;
    }

    /** Release once health reaches {@link #PRESERVATION_LEAVE} of max. */
    public static boolean leavePreservation(float health, float maxHealth) {
        // With a max of 50 this releases at 25. The gap from the 20% entry point keeps the golem
        // from flipping in and out on small changes.
        return health >= maxHealth * PRESERVATION_LEAVE;
    }
}
