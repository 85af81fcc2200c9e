package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Rules of the golem-rest system: is the work area lit, and where does a
 * golem stand to rest.
 */
public final class GolemRestRules {

    /** Block light at or above this counts a probe point as lit. */
    public static final int LIT_LEVEL = 8;
    /** How many of the nine probe points must be lit. */
    public static final int LIT_SPOTS_NEEDED = 6;
    public static final int SETTLE_TICKS = 10;
    /** How long after being hurt a golem stays awake. */
    public static final int WAKE_AFTER_HURT_TICKS = 10;
    /** The war-gear golem's wake window after being hurt. */
    public static final int WARRIOR_WAKE_AFTER_HURT_TICKS = 200;
    public static final int ALERT_LINGER_TICKS = 100;
    public static final int STAND_DOWN_TICKS = 600;
    /** Stuck longer than this on a lenient leg: rest where it stands. */
    public static final int LENIENT_STUCK_TICKS = 60;
    /** Travelling longer than this on a lenient leg: rest where it stands. */
    public static final int LENIENT_MAX_TRAVEL_TICKS = 600;
    public static final int REPLAN_STUCK_TICKS = 80;
    public static final int PUSHED_OFF_TICKS = 20;

    private GolemRestRules() {}

    /** True when enough of the work area around the chest is lit by block light. */
    public static boolean isWorkAreaLit(Level level, BlockPos chest) {
        // With the default radius of 15, half is 7, so the outer probes sit 7 blocks from the
        // chest on each axis.
        return isWorkAreaLit(level, chest, 15);
    }

    /** Samples a 3x3 grid spread over the given radius around the chest. */
    public static boolean isWorkAreaLit(Level level, BlockPos chest, int radius) {
        // Integer division: radius 15 gives half 7, and a radius of 1 gives half 0, which stacks
        // all nine probes on the chest column.
        int half = radius / 2;
        int lit = 0;
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos column = chest.offset(dx * half, 0, dz * half);
                // Probe the surface of each column; if it lies too far above or
                // below the chest, fall back to the chest's own level.
                BlockPos ground = dx == 0 && dz == 0
                        ? chest.above()
                        : level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column);
                // A surface more than radius blocks above or below the chest is ignored, and the
                // probe uses the column at the chest's own height.
                if (Math.abs(ground.getY() - chest.getY()) > radius) ground = column;
                if (level.getBrightness(LightLayer.BLOCK, ground) >= LIT_LEVEL) lit++;
            }
        // Six of the nine probes must be lit, so up to three dark corners are tolerated.
        return lit >= LIT_SPOTS_NEEDED;
    }

    /** Where a golem rests: on top of its chest, or a free spot around it if something took the top. */
    public record RestSpot(BlockPos feet, boolean onChest) {
        /** The position the golem stands at; on the chest it is lowered onto the chest top. */
        public Vec3 standing() {
            // On the chest, feet is the block above it, so y comes out at chest Y + 0.875, which
            // is the chest top height.
            return new Vec3(feet.getX() + 0.5, onChest ? feet.getY() - 1 + GolemStats.CHEST_TOP : feet.getY(), feet.getZ() + 0.5);
        }
    }

    @Nullable
    public static RestSpot restSpot(Level level, BlockPos chest, Vec3 from) {
        // The chest top always wins when free. Otherwise the nearest of the eight surrounding
        // columns on three layers is chosen.
        if (AndesiteGolem.chestTopFree(level, chest)) return new RestSpot(chest.above(), true);
        RestSpot best = null;
        double bestDist = Double.MAX_VALUE;
        // The strict "<" below keeps the first spot found on a tie, so the chest's own layer wins
        // ties, then the layer above, then the layer below.
        for (int dy : new int[]{0, 1, -1})
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx == 0 && dz == 0) continue;
                    BlockPos feet = chest.offset(dx, dy, dz);
                    if (!canStandAt(level, feet)) continue;
                    double d = from.distanceToSqr(Vec3.atBottomCenterOf(feet));
                    if (d < bestDist) {
                        bestDist = d;
                        best = new RestSpot(feet, false);
                    }
                }
        // This is null when no neighbouring spot can be stood on.
        return best;
    }

    private static boolean clear(Level level, BlockPos pos) {
        // An unloaded position never counts as clear.
        return level.isLoaded(pos) && level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
    }

    private static boolean canStandAt(Level level, BlockPos feet) {
        // A spot needs two collision-free blocks for the body and a sturdy top face on the block
        // beneath.
        return clear(level, feet) && clear(level, feet.above())
                && level.isLoaded(feet.below()) && level.getBlockState(feet.below()).isFaceSturdy(level, feet.below(), Direction.UP);
    }

    /** After this long stuck or this long travelling, the golem rests right where it stands instead. */
    public static boolean restHereInstead(int stuckTicks, int travelTicks) {
        return stuckTicks > LENIENT_STUCK_TICKS || travelTicks > LENIENT_MAX_TRAVEL_TICKS;
    }
}
