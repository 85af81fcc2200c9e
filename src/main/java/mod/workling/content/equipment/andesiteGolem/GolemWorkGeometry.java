/*
 * Holds one test: whether a golem's position falls in the column of the block it paves.
 */
package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.util.Mth;

/** Where a golem stands relative to the block it works on. */
public final class GolemWorkGeometry {

    private GolemWorkGeometry() {}

    /**
     * Whether a golem at (x, y, z) stands in the column of the feet block (fx, fy, fz): on the same
     * block horizontally and at most one block above or below the feet.
     */
    public static boolean onPaveColumn(double x, double y, double z, int fx, int fy, int fz) {
        // The y range is three blocks, from fy - 1 inclusive to fy + 2 exclusive. For fy = 64, y =
        // 63.0 and y = 65.9 pass, and y = 66.0 fails.
        return Mth.floor(x) == fx && Mth.floor(z) == fz && y >= fy - 1 && y < fy + 2;
    }
}
