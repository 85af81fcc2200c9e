/*
 * Judges whether the water around a golem's chest is good enough for an abyssal golem. survey
 * scans the area once into a Survey, and each Rule is then answered from that snapshot.
 * warnUnmetRules turns every failed rule, in the enum's order, into one translated message for the
 * sink, and can optionally confirm a fully met area. Only loaded water source blocks count, so
 * flowing water and unloaded chunks add nothing.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;

/**
 * The water an abyssal golem needs around its chest: water beside the
 * chest to swim home through, enough of it, and somewhere deep enough.
 * An abyssal golem whose chest misses a rule rests.
 */
public final class AbyssalWaterArea {
    /** How far around the chest the water is counted. */
    public static final int RADIUS = 8;
    /** How far below the chest the water is counted. */
    public static final int BELOW = 16;
    /** Water source blocks the area needs. */
    public static final int MIN_WATER = 64;
    /** Water source blocks one column of the area needs on top of each other. */
    public static final int MIN_DEPTH = 3;

    private AbyssalWaterArea() {}

    /** The rules a water area is held to; each says whether the area around the chest meets it. */
    public enum Rule {
        /**
         * The declaration order is the order in which warnUnmetRules reports failed rules.
         */
        BESIDE, AMOUNT, DEPTH;

        public String key() {
            // For example BESIDE gives the key "workling.abyssal_water.beside".
            return "workling.abyssal_water." + name().toLowerCase(java.util.Locale.ROOT);
        }
    }

    /** How the area around the chest measures up. */
    public record Survey(boolean beside, int water, int depth) {
        public boolean meets(Rule rule) {
            return switch (rule) {
                case BESIDE -> beside;
                case AMOUNT -> water >= MIN_WATER;
                case DEPTH -> depth >= MIN_DEPTH;
            };
        }

        /**
         * True only when every Rule holds.
         */
        public boolean meetsAll() {
            for (Rule rule : Rule.values())
                if (!meets(rule)) return false;
            return true;
        }
    }

    public static Survey survey(Level level, BlockPos chest) {
        // Water counts as beside when it is in the block above the chest or in any of the four
        // horizontal neighbours.
        boolean beside = water(level, chest.above());
        for (Direction side : Direction.Plane.HORIZONTAL) beside |= water(level, chest.relative(side));
        int count = 0, depth = 0;
        // The scan covers 17 by 17 columns (dx and dz from -8 to 8), each 18 blocks tall from one
        // above the chest down to 16 below it, so at most 5202 sources.
        for (int dx = -RADIUS; dx <= RADIUS; dx++)
            for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                int column = 0;
                // From the top of the area down, counting the longest run of water in the column.
                for (int dy = 1; dy >= -BELOW; dy--) {
                    if (water(level, chest.offset(dx, dy, dz))) {
                        count++;
                        // depth keeps the longest unbroken run found in any column; a column with
                        // water at dy 1 to -1, then air, then water at -3 counts a run of 3.
                        depth = Math.max(depth, ++column);
                    } else {
                        column = 0;
                    }
                }
            }
        return new Survey(beside, count, depth);
    }

    private static boolean water(Level level, BlockPos pos) {
        // The load check comes first, so unloaded positions are treated as dry instead of being
        // loaded.
        return level.isLoaded(pos) && level.getFluidState(pos).isSourceOfType(Fluids.WATER);
    }

    /**
     * Tells the sink, one message a rule, which rules the water area around the chest misses;
     * with {@code confirmMet}, an area that misses none is confirmed in one message.
     */
    public static void warnUnmetRules(ServerLevel level, BlockPos chest, boolean confirmMet, Consumer<Component> sink) {
        Survey survey = survey(level, chest);
        for (Rule rule : Rule.values())
            if (!survey.meets(rule))
                sink.accept(switch (rule) {
                    case BESIDE -> Component.translatable(rule.key());
                    // The counts go in as translation arguments: what was found, then what is
                    // needed.
                    case AMOUNT -> Component.translatable(rule.key(), survey.water(), MIN_WATER);
                    case DEPTH -> Component.translatable(rule.key(), survey.depth(), MIN_DEPTH);
                });
        // The confirmation is sent only when asked for and when no warning was sent just above.
        if (confirmMet && survey.meetsAll()) sink.accept(Component.translatable("workling.abyssal_water.met"));
    }
}
