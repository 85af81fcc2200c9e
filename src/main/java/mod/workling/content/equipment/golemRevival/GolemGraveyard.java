/*
 * Saved data on the overworld that holds a set of dead golem UUIDs. A death event handler adds
 * entries, callers ask isDead and remove entries with forget, and the data is marked dirty only
 * when the set actually changes.
 */
package mod.workling.content.equipment.golemRevival;

import com.mojang.serialization.Codec;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;

import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * World-wide record of the golems that died, so that a golem pumpkin on a chest can tell whether
 * the chest's golem may come back. A golem's death marks it; a new golem on the chest forgets it.
 */
@EventBusSubscriber
public class GolemGraveyard extends SavedData {
    /** Saved under "Dead" as a list of UUIDs. */
    private static final Codec<GolemGraveyard> CODEC = UUIDUtil.CODEC.listOf()
        .xmap(GolemGraveyard::new, g -> List.copyOf(g.dead))
        .fieldOf("Dead")
        .codec();

    /**
     * Saved under this id; when none exists yet, an empty graveyard is created, and both factories
     * ignore the server.
     */
    public static final SavedDataType<GolemGraveyard> TYPE = new SavedDataType<>(
        Identifier.parse("workling:golem_graveyard"),
        server -> new GolemGraveyard(List.of()),
        server -> CODEC);

    /**
     * A set, so marking a golem twice or forgetting it twice changes nothing.
     */
    private final Set<UUID> dead = new HashSet<>();

    private GolemGraveyard(List<UUID> dead) {
        // Duplicate UUIDs in a saved list collapse into one entry.
        this.dead.addAll(dead);
    }

    /** Kept in the overworld, so every dimension shares one graveyard. */
    public static GolemGraveyard get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    public boolean isDead(UUID golem) {
        return dead.contains(golem);
    }

    public void markDead(UUID golem) {
        // setDirty only when add reports a change, so repeat marks do not cause a save.
        if (dead.add(golem)) setDirty();
    }

    public void forget(UUID golem) {
        if (dead.remove(golem)) setDirty();
    }

    /** Runs last, so a death an earlier listener cancels leaves no mark. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void golemDied(LivingDeathEvent event) {
        // Only andesite golems on a server level count; client-side deaths are ignored.
        if (event.getEntity() instanceof AndesiteGolem golem && golem.level() instanceof ServerLevel level)
            get(level.getServer()).markDead(golem.getUUID());
    }
}
