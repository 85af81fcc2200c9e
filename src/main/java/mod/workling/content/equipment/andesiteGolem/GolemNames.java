/*
 * World-wide saved data mapping golem UUIDs to custom names, so that no two golems hold names
 * whose DeliveryGolemRules.key values match. It lives in the overworld's data storage and is
 * serialized as a "Names" map from UUID strings to names. Event handlers refuse name tags that
 * would take another golem's name, claim the name otherwise, and release claims on death. note and
 * restored let golem code sync a claim when a name changes or a golem loads.
 */
package mod.workling.content.equipment.andesiteGolem;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import mod.workling.content.equipment.deliveryGolem.DeliveryGolemRules;
import mod.workling.foundation.utility.WorklingLang;

import net.minecraft.ChatFormatting;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.jetbrains.annotations.Nullable;

@EventBusSubscriber
public class GolemNames extends SavedData {
    /**
     * Encodes the names field as a UUID-string to name map under "Names", and decodes through the
     * constructor.
     */
    private static final Codec<GolemNames> CODEC = Codec.unboundedMap(UUIDUtil.STRING_CODEC, Codec.STRING)
        .xmap(GolemNames::new, n -> n.names)
        .fieldOf("Names")
        .codec();

    public static final SavedDataType<GolemNames> TYPE = new SavedDataType<>(
        Identifier.parse("workling:golem_names"),
        server -> new GolemNames(Map.of()),
        server -> CODEC);

    /**
     * Stores each name with the golem's own spelling; lookups compare keys, not raw strings.
     */
    private final Map<UUID, String> names = new HashMap<>();

    private GolemNames(Map<UUID, String> names) {
        this.names.putAll(names);
    }

    /**
     * Always reads from the overworld, so golems in every dimension share one table.
     */
    public static GolemNames get(MinecraftServer server) {
        return server.overworld()
            .getDataStorage()
            .computeIfAbsent(TYPE);
    }

    @Nullable
    public UUID holder(String name) {
        // A name whose key is empty never matches anything and so never conflicts. Otherwise this
        // is a linear scan that returns the first entry with an equal key.
        String key = DeliveryGolemRules.key(name);
        if (key.isEmpty())
            return null;
        for (var e : this.names.entrySet())
            if (DeliveryGolemRules.key(e.getValue()).equals(key))
                return e.getKey();
        return null;
    }

    /** Renaming keeps the current identity, but never steals another golem's name. */
    public boolean mayTake(UUID id, String name) {
        UUID holder = this.holder(name);
        return holder == null || holder.equals(id);
    }

    /** Claims a name, compared by the delivery name key; a blank name releases the claim. */
    public void claim(UUID id, @Nullable String name) {
        if (name == null || name.isBlank()) {
            this.release(id);
            return;
        }

        // Claiming a name already held by another UUID removes that other entry first, so the
        // caller must check mayTake when the current holder should win.
        UUID holder = this.holder(name);
        if (holder != null && !holder.equals(id))
            this.release(holder);
        // A change in this golem's stored spelling marks the data dirty too.
        if (!name.equals(this.names.put(id, name)))
            this.setDirty();
    }

    public void release(UUID id) {
        // Marks the data dirty only when an entry was actually removed.
        if (this.names.remove(id) != null)
            this.setDirty();
    }

    public void releaseName(String name) {
        UUID holder = this.holder(name);
        if (holder != null)
            this.release(holder);
    }

    /**
     * A missing or blank name clears this golem's claim. When the name is held by another golem
     * nothing changes, so any earlier entry for this golem stays.
     */
    public static void note(AndesiteGolem golem) {
        if (!(golem.level() instanceof ServerLevel level))
            return;
        GolemNames names = get(level.getServer());
        Component custom = golem.getCustomName();
        if (custom == null || custom.getString().isBlank()) {
            names.release(golem.getUUID());
            return;
        }

        String name = custom.getString();
        if (names.mayTake(golem.getUUID(), name))
            names.claim(golem.getUUID(), name);
    }

    /** Keeps duplicate data repaired, but gives the currently loaded golem priority. */
    public static void restored(AndesiteGolem golem) {
        if (golem.level() instanceof ServerLevel level && golem.getCustomName() != null)
            get(level.getServer()).claim(golem.getUUID(), golem.getCustomName().getString());
    }

    /** Runs early to cancel the interaction when the tag's name belongs to another golem. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void nameTagOnGolem(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof AndesiteGolem golem))
            return;
        ItemStack held = event.getItemStack();
        if (!held.is(Items.NAME_TAG))
            return;
        Component name = held.get(DataComponents.CUSTOM_NAME);
        if (name == null || name.getString().isBlank())
            return;
        // The check and claim happen only on the server side.
        if (!(event.getLevel() instanceof ServerLevel level))
            return;

        GolemNames names = get(level.getServer());
        if (!names.mayTake(golem.getUUID(), name.getString())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
            // The message goes to any player except a server player with no connection.
            if (!(event.getEntity() instanceof ServerPlayer sp) || sp.connection != null)
                event.getEntity().sendSystemMessage(WorklingLang.translate("golem_name.taken", name.getString())
                    .style(ChatFormatting.RED)
                    .component());
            return;
        }

        // The tag's name is claimed for this golem before the interaction proceeds.
        names.claim(golem.getUUID(), name.getString());
    }

    /**
     * Releases the golem's name on death. Runs at LOWEST priority so earlier
     * listeners can cancel the death first.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void golemDied(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof AndesiteGolem golem) || !(golem.level() instanceof ServerLevel level))
            return;
        GolemNames names = get(level.getServer());
        // Releases both by UUID and by name, so an entry for the same name under a different UUID
        // is dropped too.
        names.release(golem.getUUID());
        if (golem.getCustomName() != null)
            names.releaseName(golem.getCustomName().getString());
    }
}
