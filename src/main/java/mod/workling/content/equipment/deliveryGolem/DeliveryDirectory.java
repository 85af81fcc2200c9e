package mod.workling.content.equipment.deliveryGolem;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolem;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlockEntity;
import mod.workling.foundation.utility.WorklingLang;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Resolves a delivery address into a {@link Destination} (an online player in the same dimension, or a
 * named golem's chest), or says why it can't, and performs the hand-over. Stored once per world save,
 * covering all dimensions.
 */
// Registers onPlayerLogin on the event bus.
@EventBusSubscriber
public class DeliveryDirectory extends SavedData {

    /** What a destination is, also the kind shown in the golem's directory ledger. */
    public enum Kind {
        /**
         * Declaration order is load-bearing: write and read send the ordinal as a byte, and the
         * ledger sorts by it (PLAYER, STOCKER, DELIVERY).
         */
        PLAYER, STOCKER, DELIVERY
    }

    /** Why a delivery couldn't be dispatched, surfaced to the sender. */
    public enum Failure {
        OFFLINE("offline"),            // player not online / golem's chest no longer its own
        OTHER_DIMENSION("other_dimension"),
        UNKNOWN("unknown"),            // no player or golem by that name
        FULL("full"),                  // hand-over couldn't fit the whole package
        UNREACHABLE("unreachable");

        /** Suffix used to build translation keys for this failure. */
        public final String key;

        Failure(String key) {
            this.key = key;
        }
    }

    /** A resolved way to deliver to someone. */
    public record Destination(Kind kind, String name, ResourceKey<Level> dimension, Vec3 point,
                              @Nullable UUID id, @Nullable BlockPos block) {
    }

    /** Result of {@link #resolve}: a live destination, or the most useful reason none was found. */
    public record Resolution(@Nullable Destination destination, @Nullable Failure failure) {
        /**
         * True exactly when a destination was found; otherwise failure holds the reason.
         */
        public boolean available() {
            return destination != null;
        }

        static Resolution of(Destination d) {
            return new Resolution(d, null);
        }

        static Resolution fail(Failure f) {
            return new Resolution(null, f);
        }
    }

    /** One row of the golem's directory ledger. */
    public record Entry(Kind kind, String name, boolean online) {
    }

    /** Online players — the server's list, plus any injected fakes so tests need no live client. */
    public static final List<ServerPlayer> TEST_ONLINE = new CopyOnWriteArrayList<>();

    private static List<ServerPlayer> online(MinecraftServer server) {
        // With no injected fakes, the server's own list is returned uncopied; callers here only
        // read it.
        if (TEST_ONLINE.isEmpty()) return server.getPlayerList().getPlayers();
        // Copied before adding fakes so the server's player list itself is never modified.
        List<ServerPlayer> all = new ArrayList<>(server.getPlayerList().getPlayers());
        all.addAll(TEST_ONLINE);
        return all;
    }

    /** A named golem's ledger entry: name, its chest and its kind (kept across restarts). */
    record Stocker(String name, ResourceKey<Level> dimension, BlockPos chest, Kind kind) {
        // Saves without a "Kind" field load as STOCKER via optionalFieldOf's default.
        static final Codec<Kind> KIND_CODEC =
                Codec.STRING.xmap(k -> "delivery".equals(k) ? Kind.DELIVERY : Kind.STOCKER,
                        k -> k == Kind.DELIVERY ? "delivery" : "stocker");
        /**
         * Field names are the save keys, so renaming them orphans existing data. Any Kind string
         * other than "delivery" decodes as STOCKER.
         */
        static final Codec<Stocker> CODEC = RecordCodecBuilder.create(i -> i.group(
                        Codec.STRING.fieldOf("Name").forGetter(Stocker::name),
                        Level.RESOURCE_KEY_CODEC.fieldOf("Dimension").forGetter(Stocker::dimension),
                        BlockPos.CODEC.fieldOf("Chest").forGetter(Stocker::chest),
                        KIND_CODEC.optionalFieldOf("Kind", Kind.STOCKER).forGetter(Stocker::kind))
                .apply(i, Stocker::new));
    }

    /**
     * Both maps are optional, so a save lacking either section loads with that section empty.
     */
    private static final Codec<DeliveryDirectory> CODEC = RecordCodecBuilder.create(i -> i.group(
                    Codec.unboundedMap(UUIDUtil.STRING_CODEC, Codec.STRING)
                            .optionalFieldOf("Players", Map.of()).forGetter(d -> d.players),
                    Codec.unboundedMap(UUIDUtil.STRING_CODEC, Stocker.CODEC)
                            .optionalFieldOf("Stockers", Map.of()).forGetter(d -> d.stockers))
            .apply(i, DeliveryDirectory::new));

    public static final SavedDataType<DeliveryDirectory> TYPE = new SavedDataType<>(
            Identifier.parse("workling:delivery_directory"),
            server -> new DeliveryDirectory(Map.of(), Map.of()), server -> CODEC);

    private final Map<UUID, String> players = new HashMap<>();
    private final Map<UUID, Stocker> stockers = new HashMap<>();

    /**
     * Copies into mutable maps because the decoded or default maps may be immutable (Map.of()).
     */
    private DeliveryDirectory(Map<UUID, String> players, Map<UUID, Stocker> stockers) {
        this.players.putAll(players);
        this.stockers.putAll(stockers);
    }

    public static DeliveryDirectory get(MinecraftServer server) {
        // Always stored on the overworld, so every dimension shares this one instance.
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    /** Remember a player by name (no-op if unchanged) — called on login via {@link #onPlayerLogin}. */
    public static void notePlayer(ServerPlayer player) {
        DeliveryDirectory d = DeliveryDirectory.get(player.level().getServer());
        String name = player.getGameProfile().name();
        // A new player reads as null and is added; an unchanged name skips setDirty, so logins
        // don't rewrite the save.
        if (!name.equals(d.players.get(player.getUUID()))) {
            d.players.put(player.getUUID(), name);
            d.setDirty();
        }
    }

    /** Remembers real (non-fake) players as they log in. */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && !(player instanceof FakePlayer))
            notePlayer(player);
    }

    /**
     * Remember a stocker under its name so it can be addressed; an unnamed or blank-named golem is
     * dropped from the ledger instead.
     */
    public static void noteStocker(RedstoneGolem golem) {
        noteGolem(golem, Kind.STOCKER);
    }

    /** As {@link #noteStocker} but under {@link Kind#DELIVERY}. */
    public static void noteDeliveryGolem(DeliveryGolem golem) {
        noteGolem(golem, Kind.DELIVERY);
    }

    private static void noteGolem(mod.workling.content.equipment.andesiteGolem.AndesiteGolem golem, Kind kind) {
        // Client-side copies and golems without a chest record nothing, and nothing is forgotten
        // either.
        if (!(golem.level() instanceof ServerLevel level) || golem.getChestPos() == null) return;
        DeliveryDirectory d = DeliveryDirectory.get(level.getServer());
        if (golem.getCustomName() == null || golem.getCustomName().getString().isBlank()) {
            // Unnamed or blank: no longer addressable, so its ledger entry goes.
            d.forgetStocker(golem.getUUID());
            return;
        }
        // immutable() keeps a mutable position passed in from changing the stored entry
        // afterwards.
        Stocker entry = new Stocker(golem.getCustomName().getString(), level.dimension(), golem.getChestPos().immutable(), kind);
        // Record equality covers name, dimension, chest and kind, so only a real change marks the
        // save dirty.
        if (!entry.equals(d.stockers.get(golem.getUUID()))) {
            d.stockers.put(golem.getUUID(), entry);
            d.setDirty();
        }
    }

    /** Record a stocker's name → chest, so deliveries can find and deposit into it later. */
    public void registerStocker(UUID id, String name, ResourceKey<Level> dimension, BlockPos chest) {
        registerGolem(id, name, dimension, chest, Kind.STOCKER);
    }

    /** As {@link #registerStocker} for a golem under the given kind (direct write, no dirty-check). */
    public void registerGolem(UUID id, String name, ResourceKey<Level> dimension, BlockPos chest, Kind kind) {
        this.stockers.put(id, new Stocker(name, dimension, chest.immutable(), kind));
        this.setDirty();
    }

    /** The golem's remembered display name (null if unknown). */
    @Nullable
    public String golemName(UUID id) {
        Stocker s = this.stockers.get(id);
        return s == null ? null : s.name();
    }

    /** Drop a golem from the ledger. */
    public void forgetStocker(UUID id) {
        // Marks dirty only when an entry was actually removed.
        if (this.stockers.remove(id) != null) this.setDirty();
    }

    /**
     * Resolve an address to a destination visible from {@code home}. A player or golem in another
     * dimension is reported specifically (the sender learns <em>why</em>, not just "not found"). Anything
     * that doesn't match is {@link Failure#UNKNOWN}.
     */
    public static Resolution resolve(ServerLevel home, BlockPos chest, String address) {
        // A blank or empty address fails before any lookup.
        if (DeliveryGolemRules.key(address).isEmpty()) return Resolution.fail(Failure.UNKNOWN);
        MinecraftServer server = home.getServer();
        DeliveryDirectory d = get(server);
        Failure failure = null;

        // A golem name addresses a stocker or a delivery golem; a plain name addresses a player. Each
        // address looks up exactly one of the two namespaces.
        String golem = DeliveryGolemRules.golemName(address);

        // Plain name: online players first.
        if (golem == null) {
            for (ServerPlayer p : online(server)) {
                if (DeliveryGolemRules.sameName(address, p.getGameProfile().name())) {
                    // Identity comparison works because each dimension has a single ServerLevel.
                    if (p.level() != home) return Resolution.fail(Failure.OTHER_DIMENSION);
                    // A spectating or dead player counts as unreachable, reported as OFFLINE.
                    if (p.isSpectator() || !p.isAlive()) return Resolution.fail(Failure.OFFLINE);
                    return Resolution.of(new Destination(Kind.PLAYER, p.getGameProfile().name(),
                            home.dimension(), p.position(), p.getUUID(), null));
                }
            }
            // Known but not reachable: distinguishing this beats "don't know them".
            if (d.knownPlayerNames(server).stream().anyMatch(n -> DeliveryGolemRules.sameName(address, n)))
                return Resolution.fail(Failure.OFFLINE);
        }

        // A plain-name address iterates an empty map, so golems are never matched by player names.
        for (Map.Entry<UUID, Stocker> e : java.util.Collections.unmodifiableMap(
                golem == null ? Map.<UUID, Stocker>of() : d.stockers).entrySet()) {
            Stocker s = e.getValue();
            if (!DeliveryGolemRules.sameName(golem, s.name())) continue;
            // Records the failure but keeps searching, since a golem of the same name may be in
            // this dimension; the last failure seen wins.
            if (!s.dimension().equals(home.dimension())) { failure = Failure.OTHER_DIMENSION; continue; }
            // A loaded chest must still be this golem's — otherwise a recycled chest block entity
            // would silently eat the delivery.
            if (home.isLoaded(s.chest()) && !(home.getBlockEntity(s.chest()) instanceof AndesiteGolemChestBlockEntity rc
                    && e.getKey().equals(rc.getGolemId()))) { failure = Failure.OFFLINE; continue; }
            return Resolution.of(new Destination(s.kind(), s.name(), s.dimension(),
                    Vec3.atBottomCenterOf(s.chest()), e.getKey(), s.chest()));
        }
        return Resolution.fail(failure != null ? failure : Failure.UNKNOWN);
    }

    /**
     * The hand-over: put the whole package into the player's inventory (dropping any remainder at
     * their feet, so nothing vanishes) or into the golem's chest. Returns {@code null} on success, or a
     * {@link Failure} describing why it couldn't be delivered — a chest without room for the whole
     * package, or a destination gone since the address was resolved.
     */
    @Nullable
    public static Failure deliver(ServerLevel level, Destination dest, ItemStack box, @Nullable Component from) {
        switch (dest.kind()) {
            case PLAYER -> {
                ServerPlayer player = online(level.getServer()).stream()
                        .filter(p -> p.getUUID().equals(dest.id())).findFirst().orElse(null);
                if (player == null) return Failure.OFFLINE;
                if (player.level() != level) return Failure.OTHER_DIMENSION;
                // Works on a copy so box stays intact for the hover name in the message and for
                // the caller.
                ItemStack copy = box.copy();
                // add can fail outright or take only part of the stack; whatever remains in copy
                // is dropped at the player.
                if (!player.getInventory().add(copy) || !copy.isEmpty()) {
                    ItemEntity drop = new ItemEntity(level, player.getX(), player.getY() + 0.3, player.getZ(), copy);
                    // No pickup delay, so the player can collect the remainder at once.
                    drop.setNoPickUpDelay();
                    level.addFreshEntity(drop);
                }
                // Injected players may have no connection, so the message is only sent when one
                // exists.
                if (player.connection != null) {
                    player.sendSystemMessage(WorklingLang.translate("delivery_golem.delivered_to_you",
                                    from != null ? from : WorklingLang.translate("delivery_golem.someone").component(), box.getHoverName())
                            .style(ChatFormatting.GOLD).component());
                }
                return null;
            }
            case STOCKER -> {
                BlockPos chest = dest.block();
                // Shifting by 4 gives the chunk coordinate (x = -17 → chunk -2); loading it lets
                // getBlockEntity see the chest.
                level.getChunk(chest.getX() >> 4, chest.getZ() >> 4);
                // The chest must still belong to this golem — otherwise the delivery would land in the wrong chest.
                if (!(level.getBlockEntity(chest) instanceof RedstoneGolemChestBlockEntity rc)
                        || dest.id() == null || !dest.id().equals(rc.getGolemId())) return Failure.OFFLINE;
                // insert returns what didn't fit; an empty result means the whole package went in.
                ItemStack rest = rc.insert(box.copy());
                if (!rest.isEmpty()) {
                    // Take the inserted part back out so the package stays whole.
                    int in = box.getCount() - rest.getCount();
                    // Removes only stacks matching the package's item and components, stopping
                    // once the inserted count is recovered.
                    for (int i = 0; i < rc.getContainer().getContainerSize() && in > 0; i++) {
                        if (ItemStack.isSameItemSameComponents(rc.getContainer().getItem(i), box))
                            in -= rc.getContainer().removeItem(i, in).getCount();
                    }
                    return Failure.FULL;
                }
                return null;
            }
            case DELIVERY -> {
                // Into a delivery golem's own storage, with the same ownership check as the stocker case.
                BlockPos chest = dest.block();
                level.getChunk(chest.getX() >> 4, chest.getZ() >> 4);
                if (!(level.getBlockEntity(chest) instanceof AndesiteGolemChestBlockEntity dc)
                        || dest.id() == null || !dest.id().equals(dc.getGolemId())) return Failure.OFFLINE;
                return dc.insert(box.copy()).isEmpty() ? null : Failure.FULL;
            }
        }
        // Only reached for a kind with no case above.
        return Failure.UNKNOWN;
    }

    /** Drops the package at the given point, marked as delivered. */
    public static void leaveOnGround(ServerLevel level, Vec3 at, ItemStack box) {
        // Nothing else may keep this chunk ticking; a ticket lets the dropped item entity tick.
        BlockPos pos = BlockPos.containing(at);
        // A ticket is added only when the spot isn't already entity-ticking; radius 2 around the
        // containing chunk.
        if (!level.isPositionEntityTicking(pos))
            level.getChunkSource().addTicketWithRadius(net.minecraft.server.level.TicketType.PORTAL,
                    net.minecraft.world.level.ChunkPos.containing(pos), 2);
        ItemStack left = box.copy();
        DeliveryPackages.markDelivered(left);
        ItemEntity drop = new ItemEntity(level, at.x, at.y + 0.1, at.z, left);
        // Zeroes the random motion the ItemEntity constructor gives, so the package stays where it
        // was left.
        drop.setDeltaMovement(Vec3.ZERO);
        level.addFreshEntity(drop);
    }

    /** Remembered players, online ones under their current name, plus players with saved data on disk. */
    private List<String> knownPlayerNames(MinecraftServer server) {
        // Works on a copy so current online names override remembered ones without touching the
        // saved map.
        Map<UUID, String> all = new HashMap<>(this.players);
        for (ServerPlayer p : online(server)) all.put(p.getUUID(), p.getGameProfile().name());
        // Players the directory missed: look up names for <uuid>.dat files in the player data folder.
        java.io.File dir = server.getWorldPath(net.minecraft.world.level.storage.LevelResource.PLAYER_DATA_DIR).toFile();
        // listFiles returns null when the folder is missing or unreadable; that case is skipped.
        java.io.File[] files = dir.listFiles((f, n) -> n.endsWith(".dat"));
        if (files != null) for (java.io.File f : files) {
            try {
                // Strips ".dat" (4 characters); a name that isn't a UUID throws and is ignored.
                UUID id = UUID.fromString(f.getName().substring(0, f.getName().length() - 4));
                if (!all.containsKey(id)) server.services().nameToIdCache().get(id)
                        .ifPresent(n -> all.put(id, n.name()));
            } catch (IllegalArgumentException ignored) { /* not <uuid>.dat */ }
        }
        // Names may repeat under different UUIDs; listing removes duplicates by key.
        return new ArrayList<>(all.values());
    }

    /** The golem's ledger: players, then stockers, then delivery golems, each group sorted by name. */
    public static List<Entry> listing(MinecraftServer server) {
        DeliveryDirectory d = DeliveryDirectory.get(server);
        List<Entry> out = new ArrayList<>();
        Set<String> online = new java.util.HashSet<>();
        for (ServerPlayer p : online(server))
            if (!(p instanceof FakePlayer)) online.add(DeliveryGolemRules.key(p.getGameProfile().name()));
        // Players are deduplicated by key, then the set is cleared so a golem may share a player's
        // key.
        Set<String> seen = new java.util.HashSet<>();
        for (String name : d.knownPlayerNames(server))
            if (seen.add(DeliveryGolemRules.key(name)))
                out.add(new Entry(Kind.PLAYER, name, online.contains(DeliveryGolemRules.key(name))));
        seen.clear();
        // Stockers and delivery golems, each under its address and tagged with its own kind.
        for (Stocker s : d.stockers.values())
            if (seen.add(DeliveryGolemRules.key(s.name())))
                out.add(new Entry(s.kind(), DeliveryGolemRules.golemAddress(s.name()), false));
        // Groups by Kind ordinal, then orders by the name's key within each group.
        out.sort(java.util.Comparator.<Entry, Kind>comparing(Entry::kind)
                .thenComparing(e -> DeliveryGolemRules.key(e.name())));
        return out;
    }

    public static void write(RegistryFriendlyByteBuf buf, List<Entry> entries) {
        buf.writeVarInt(entries.size());
        for (Entry e : entries) {
            buf.writeByte(e.kind().ordinal());
            // 64-character limit; read must use the same limit.
            buf.writeUtf(e.name(), 64);
            buf.writeBoolean(e.online());
        }
    }

    public static List<Entry> read(RegistryFriendlyByteBuf buf) {
        int n = buf.readVarInt();
        List<Entry> out = new ArrayList<>(n);
        // Reads the fields in the exact order write emits them.
        for (int i = 0; i < n; i++) out.add(new Entry(Kind.values()[buf.readByte()], buf.readUtf(64), buf.readBoolean()));
        return out;
    }
}
