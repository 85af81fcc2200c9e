/*
 * Tests offsets against a vertical cylinder of radius RANGE and half-height RANGE. For example,
 * (40, 0, 48) gives 1600 + 2304 = 3904 ≤ 4096 and is inside, while (40, 0, 50) gives 4100 and is
 * outside.
 */
package mod.workling.content.equipment.redstoneGolem;

/** The Stocker's working volume around its chest, as pure functions. */
public final class RedstoneGolemRules {
    private RedstoneGolemRules() {}

    /** How far from its chest the Stocker works and serves golem chests, in blocks. */
    public static final int RANGE = 64;

    /** Whether an offset from the chest lies in the working volume: a circle of {@link #RANGE} across,
     *  and as far up or down. */
    public static boolean inRange(int dx, int dy, int dz) {
        // Longs keep the squares of far offsets from overflowing.
        return (long) dx * dx + (long) dz * dz <= (long) RANGE * RANGE && Math.abs(dy) <= RANGE;
    }
}
