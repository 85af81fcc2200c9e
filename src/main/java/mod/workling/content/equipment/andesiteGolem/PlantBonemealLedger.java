/*
 * Persists, per level, which plant positions a golem has bone-mealed and on which day. available
 * compares a stored day with today. claim checks that, drops every entry from another day, records
 * today and marks the data dirty so it is saved. The map is saved as a list of position-and-day
 * claims.
 */
package mod.workling.content.equipment.andesiteGolem;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mod.workling.foundation.utility.WorldClocks;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * A level's record of the plants golems have bone-mealed: a plant takes one
 * golem bone meal a day, however many golems work around it.
 */
public class PlantBonemealLedger extends SavedData {

    /** One claimed plant and the day of its claim. */
    private record Claim(BlockPos pos, long day) {
        static final Codec<Claim> CODEC = RecordCodecBuilder.create(i -> i.group(
                BlockPos.CODEC.fieldOf("Pos").forGetter(Claim::pos),
                Codec.LONG.fieldOf("Day").forGetter(Claim::day)).apply(i, Claim::new));
    }

    /**
     * The map is saved as a list of claims and rebuilt from that list on load.
     */
    private static final Codec<PlantBonemealLedger> CODEC = Claim.CODEC.listOf()
            .xmap(PlantBonemealLedger::new, ledger -> ledger.claims.entrySet().stream()
                    .map(e -> new Claim(e.getKey(), e.getValue())).toList())
            .fieldOf("Claims")
            .codec();

    /**
     * A new level starts from an empty claim list; saved data is read with CODEC.
     */
    public static final SavedDataType<PlantBonemealLedger> TYPE = new SavedDataType<>(
            Identifier.parse("workling:plant_bonemeal_ledger"),
            level -> new PlantBonemealLedger(List.of()),
            level -> CODEC);

    /** Plant position to the day it was last claimed. */
    private final Map<BlockPos, Long> claims = new HashMap<>();

    private PlantBonemealLedger(List<Claim> claims) {
        for (Claim claim : claims) this.claims.put(claim.pos(), claim.day());
    }

    private static PlantBonemealLedger get(ServerLevel level) {
        // The first call creates an empty ledger; later calls return the one already stored.
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    /** Whether the plant may still be bone-mealed by a golem today. */
    public static boolean available(ServerLevel level, BlockPos pos) {
        Long day = get(level).claims.get(pos);
        // Any stored day other than today's counts as free, so yesterday's claim does not block.
        return day == null || day != WorldClocks.dayNumber(level);
    }

    /** Spends today's claim on the plant; false when it was already spent. */
    public static boolean claim(ServerLevel level, BlockPos pos) {
        // A second claim on the same plant the same day returns false and changes nothing.
        if (!available(level, pos)) return false;
        PlantBonemealLedger ledger = get(level);
        long today = WorldClocks.dayNumber(level);
        // Claims of earlier days are dropped, so the ledger only holds today's.
        ledger.claims.values().removeIf(day -> day != today);
        // Immutable key, so a mutable position passed in cannot corrupt the map.
        ledger.claims.put(pos.immutable(), today);
        // Without setDirty the change would not be written when the level saves.
        ledger.setDirty();
        return true;
    }
}
