package mod.workling.content.equipment.deliveryGolem;

import java.util.Locale;

import mod.workling.foundation.utility.WorldClocks;

import org.jetbrains.annotations.Nullable;

/**
 * Travel, rest and naming rules of the delivery golem, as pure functions. Travel time is derived
 * from the same speeds the movement attributes are derived from, so the two cannot drift apart.
 */
public final class DeliveryGolemRules {

    private DeliveryGolemRules() {}

    /** The player's sprint speed, in blocks per second. */
    public static final double PLAYER_SPRINT_BLOCKS_PER_SECOND = 5.612;

    /** How much quicker than the player's sprint the golem travels. */
    public static final double TRAVEL_FACTOR = 1.25;

    /** The golem's travel speed on land, in blocks per second. */
    public static final double TRAVEL_BLOCKS_PER_SECOND =
            PLAYER_SPRINT_BLOCKS_PER_SECOND * TRAVEL_FACTOR;

    /**
     * 5.612 × 1.25 = 7.015 blocks per second, and at 20 ticks per second that is 0.35075 blocks
     * per tick.
     */
    public static final double TRAVEL_BLOCKS_PER_TICK = TRAVEL_BLOCKS_PER_SECOND / 20.0;

    // ---- navigation --------------------------------------------------------------------------
    /** Ground drag used to convert between the movement speed attribute and blocks per tick. */
    public static final double GROUND_DRAG = 0.45399999999999996;

    /** Blocks per tick a ground mob covers at the given movement speed attribute. */
    public static double mobGroundBlocksPerTick(double movementSpeed) {
        // Kept in exact inverse with mobAttributeFor; any change to 0.98 or GROUND_DRAG has to be
        // made in both.
        return 0.98 * movementSpeed * movementSpeed / GROUND_DRAG;
    }

    /** The attribute that makes a mob cover {@code blocksPerTick}. Inverse of
     *  {@link #mobGroundBlocksPerTick(double)}. */
    public static double mobAttributeFor(double blocksPerTick) {
        // For 0.35075 blocks per tick this gives about 0.403, and TRAVEL_BASE_ATTRIBUTE becomes
        // about 0.310.
        return Math.sqrt(blocksPerTick * GROUND_DRAG / 0.98);
    }

    /** The movement speed attribute that makes the golem cover {@link #TRAVEL_BLOCKS_PER_TICK}. */
    public static final double TRAVEL_SPEED_ATTRIBUTE = mobAttributeFor(TRAVEL_BLOCKS_PER_TICK);

    /** Ratio between the travel speed and the travel base speed. */
    public static final double SPRINT_MULTIPLIER = 1.3;

    /** The base speed attribute while travelling; {@link #SPRINT_MULTIPLIER} above it gives
     *  {@link #TRAVEL_SPEED_ATTRIBUTE}. */
    public static final double TRAVEL_BASE_ATTRIBUTE = TRAVEL_SPEED_ATTRIBUTE / SPRINT_MULTIPLIER;

    /** The golem's speed attribute while idle. */
    public static final double IDLE_SPEED_ATTRIBUTE = 0.2;

    /** Radius, in blocks, around the bed that counts as the rest area. */
    public static final int REST_RADIUS = 4;

    /** Maximum pathfinding range, in blocks. */
    public static final int PATH_RANGE = 64;

    /** Distance, in blocks, at which a package is handed over. */
    public static final double HANDOVER_DISTANCE = 2.0;

    /** Distance, in blocks, from which the golem reaches a chest. */
    public static final double CHEST_REACH = 2.5;

    /** Look-ahead distance, in blocks. */
    public static final double LOOKAHEAD = 24.0;

    /** Delay, in ticks, before retrying. */
    public static final int RETRY_TICKS = 1200;

    /** Ticks without progress before the golem counts as stuck. */
    public static final int STUCK_TICKS = 200;

    /** A player's boat speed, in blocks per second. */
    public static final double PLAYER_BOAT_BLOCKS_PER_SECOND = 8.0;

    /** How much quicker than the player's boat the golem rows. Same discipline as
     *  {@link #TRAVEL_FACTOR}: two facts, one multiplier. */
    public static final double BOAT_FACTOR = 1.15;

    /** The rowing golem's speed, in blocks per second. */
    public static final double BOAT_BLOCKS_PER_SECOND =
            PLAYER_BOAT_BLOCKS_PER_SECOND * BOAT_FACTOR;

    /**
     * 8.0 × 1.15 = 9.2 blocks per second, which is 0.46 blocks per tick. Swimming is 0.1.
     */
    public static final double BOAT_BLOCKS_PER_TICK = BOAT_BLOCKS_PER_SECOND / 20.0;

    /** The golem's swimming speed, in blocks per second. */
    public static final double SWIM_BLOCKS_PER_SECOND = 2.0;

    public static final double SWIM_BLOCKS_PER_TICK = SWIM_BLOCKS_PER_SECOND / 20.0;

    // ---- capacidade ---------------------------------------------------------------------------
    /** Uma carga por viagem. */
    public static final int CARRY = 1;

    /** Duas, com a mochila. */
    public static final int CARRY_WITH_BACKPACK = 2;

    /** Packages carried per trip, with or without the backpack. */
    public static int carry(boolean withBackpack) {
        return withBackpack ? CARRY_WITH_BACKPACK : CARRY;
    }

    /** Ticks to travel {@code blocks} with {@code waterFraction} of the way on water, rowed by boat
     *  or swum, the rest on land. Rounded up to whole ticks, with a small epsilon against floating
     *  point error; at least one tick. */
    public static long travelTicks(double blocks, double waterFraction, boolean onBoat) {
        // Negative distances count as zero, and the water fraction is held to [0, 1].
        double b = Math.max(0.0, blocks);
        double f = Math.max(0.0, Math.min(waterFraction, 1.0));
        double ticks = b * (1.0 - f) / TRAVEL_BLOCKS_PER_TICK
                + b * f / (onBoat ? BOAT_BLOCKS_PER_TICK : SWIM_BLOCKS_PER_TICK);
        // Example: 100 blocks, half on water, by boat gives 50/0.35075 + 50/0.46 ≈ 251.3, so 252
        // ticks; swum instead, it is ≈ 642.6, so 643. The epsilon keeps a result like
        // 20.0000000001 at 20, and zero blocks still gives 1.
        return Math.max(1, (long) Math.ceil(ticks - 1e-9));
    }

    /** Ticks to travel {@code blocks} on land, rounded up; at least one tick. */
    public static long travelTicks(double blocks) {
        // Example: 100 blocks gives 100/0.35075 ≈ 285.1, so 286 ticks.
        return Math.max(1, (long) Math.ceil(Math.max(0.0, blocks) / TRAVEL_BLOCKS_PER_TICK));
    }

    /** Whether it is night at the given overworld time. */
    public static boolean isNight(long overworldTime) {
        return WorldClocks.isNight(overworldTime);
    }

    /** The rest rule, in one place: the golem sleeps at night when it has no trip and no package
     *  waiting. */
    public static boolean wantsRest(boolean night, boolean traveling, boolean hasPackage) {
        // Any trip or waiting package keeps the golem awake even at night.
        return night && !traveling && !hasPackage;
    }

    /** Whether a spot (given as (x,z) offset from bed) counts as "at the bed": within
     *  {@link #REST_RADIUS}. */
    public static boolean inRestArea(int dx, int dz) {
        // This is a circle, not a square: (4, 0) counts, but (3, 3) does not, since 18 > 16.
        return dx * dx + dz * dz <= REST_RADIUS * REST_RADIUS;
    }

    // ---- jornada ---------------------------------------------------------------------------
    /** Case-insensitive name key. */
    public static String key(String name) {
        // Null becomes the empty string, so callers can compare keys without checking for null.
        return name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
    }

    /** Address prefix of packages addressed to a golem. */
    public static final String GOLEM_PREFIX = "Golem ";

    /** "Golem Name" → "Name", or null if the address isn't a golem address. */
    @Nullable
    public static String golemName(String address) {
        String a = address == null ? "" : address.trim();
        // The prefix includes its space and matches in any case. "golem Bob" gives "Bob", while
        // "GolemBob", "Golem" and "Golem   " give null.
        if (a.length() <= GOLEM_PREFIX.length() || !a.regionMatches(true, 0, GOLEM_PREFIX, 0, GOLEM_PREFIX.length())) return null;
        String name = a.substring(GOLEM_PREFIX.length()).trim();
        return name.isEmpty() ? null : name;
    }

    /** The package address of the golem with the given name. */
    public static String golemAddress(String golemName) {
        return GOLEM_PREFIX + golemName;
    }

    /** Whether the address matches the name, ignoring case and surrounding spaces. */
    public static boolean sameName(String address, String name) {
        // An empty or blank name never matches, even against an empty address.
        return !key(name).isEmpty() && key(address).equals(key(name));
    }

}
