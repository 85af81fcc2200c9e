package mod.workling.content.equipment.deliveryGolem;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mod.workling.AllEntityTypes;
import mod.workling.Workling;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Delivery golems on a virtual leg: the golem is taken out of the world and saved here,
 * and comes back when the leg's travel time is up, or earlier once the chunks along its
 * way are ticking again.
 */
@EventBusSubscriber
public class DeliveryTransits extends SavedData {
    /**
     * A golem on a virtual leg, serialized whole. Its position is {@code from} lerped
     * towards {@code point} between {@code depart} and {@code arrival}; a {@code depart}
     * of -1 marks a leg that is not resumable.
     */
    record Transit(UUID golem, ResourceKey<Level> dimension, CompoundTag entity, long arrival, Vec3 point,
        BlockPos chest, Vec3 from, long depart) {
        /**
         * From and Depart are optional: a leg stored without them reads back with depart -1, so it
         * is not resumable and only ends on arrival.
         */
        static final Codec<Transit> CODEC = RecordCodecBuilder.create(i -> i.group(
            UUIDUtil.CODEC.fieldOf("Golem").forGetter(Transit::golem),
            Level.RESOURCE_KEY_CODEC.fieldOf("Dimension").forGetter(Transit::dimension),
            CompoundTag.CODEC.fieldOf("Entity").forGetter(Transit::entity),
            Codec.LONG.fieldOf("Arrival").forGetter(Transit::arrival),
            Vec3.CODEC.fieldOf("Point").forGetter(Transit::point),
            BlockPos.CODEC.fieldOf("Chest").forGetter(Transit::chest),
            Vec3.CODEC.optionalFieldOf("From", Vec3.ZERO).forGetter(Transit::from),
            Codec.LONG.optionalFieldOf("Depart", -1L).forGetter(Transit::depart)
        ).apply(i, Transit::new));

        boolean resumable() {
            // Requiring arrival after depart keeps the divisor in at() positive. at() is only
            // reached for legs that pass this check.
            return depart >= 0 && arrival > depart;
        }

        Vec3 at(long now) {
            // This is the fraction of the leg elapsed, clamped to 0..1. For example, depart 100,
            // arrival 300 and now 200 give 0.5, the midpoint of from and point.
            double f = Math.max(0, Math.min((double) (now - depart) / (arrival - depart), 1));
            return from.lerp(point, f);
        }
    }

    private static final Codec<DeliveryTransits> CODEC = RecordCodecBuilder.create(i -> i.group(
        Transit.CODEC.listOf().optionalFieldOf("Transits", List.of()).forGetter(t -> t.transits),
        Codec.unboundedMap(UUIDUtil.STRING_CODEC, Codec.LONG).optionalFieldOf("Epochs", Map.of()).forGetter(t -> t.epochs)
    ).apply(i, DeliveryTransits::new));

    /**
     * When nothing is saved yet this starts empty. get() keeps the single instance in the
     * overworld's data storage for all dimensions.
     */
    public static final SavedDataType<DeliveryTransits> TYPE = new SavedDataType<>(
        Identifier.parse("workling:delivery_transits"),
        s -> new DeliveryTransits(List.of(), Map.of()),
        s -> CODEC
    );

    /**
     * add() drops any earlier leg of the same golem, so each golem has at most one leg here.
     * inTransit and arrivalOf rely on that when they take the first match.
     */
    private final List<Transit> transits = new ArrayList<>();
    // the newest issued epoch per golem: a copy in the world with an older epoch is
    // stale and gets replaced when the golem materializes
    private final Map<UUID, Long> epochs = new HashMap<>();

    private DeliveryTransits(List<Transit> transits, Map<UUID, Long> epochs) {
        this.transits.addAll(transits);
        this.epochs.putAll(epochs);
    }

    public static DeliveryTransits get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * All dimensions share the overworld clock, so arrival and depart ticks compare across
     * dimensions.
     */
    private static long now(MinecraftServer server) {
        return server.overworld().getGameTime();
    }

    public long epoch(UUID golem) {
        // A golem never queued reads as epoch 0, so its first leg issues epoch 1.
        return epochs.getOrDefault(golem, 0L);
    }

    public boolean inTransit(UUID golem) {
        return transits.stream().anyMatch(t -> t.golem().equals(golem));
    }

    /** The tick the golem's virtual leg ends, or null when it is not in transit. */
    @Nullable
    public Long arrivalOf(UUID golem) {
        return transits.stream().filter(t -> t.golem().equals(golem))
            .map(Transit::arrival).findFirst().orElse(null);
    }

    /** Take the golem out of the world onto a resumable virtual leg; it wakes up at {@code target}. */
    public static void depart(DeliveryGolem golem, Vec3 target) {
        departFrom(golem, golem.position(), target, true);
    }

    /** Take the golem out of the world onto a virtual leg; it wakes up at {@code target}. */
    public static void departFrom(DeliveryGolem golem, Vec3 from, Vec3 target, boolean resumable) {
        // This does nothing off the server or for a golem without a chest, because every leg
        // records the chest it belongs to.
        if (!(golem.level() instanceof ServerLevel level) || golem.getChestPos() == null) return;
        get(level.getServer()).add(golem, level, from, target, resumable);
        // The leg is stored before the golem leaves the world.
        golem.leaveForVirtualLeg();
    }

    /** A stuck golem's leg is not resumable: it only ends on arrival. */
    static void departStuck(DeliveryGolem golem, Vec3 target) {
        departFrom(golem, golem.position(), target, false);
    }

    /** Saves a golem being unloaded as a resumable leg, without removing it here. */
    static void departOnUnload(DeliveryGolem golem, Vec3 target) {
        if (!(golem.level() instanceof ServerLevel level) || golem.getChestPos() == null) return;
        get(level.getServer()).add(golem, level, golem.position(), target, true);
    }

    private void add(DeliveryGolem golem, ServerLevel level, Vec3 from, Vec3 target, boolean resumable) {
        long epoch = epoch(golem.getUUID()) + 1;
        epochs.put(golem.getUUID(), epoch);
        // The epoch is set before save() so the stored copy carries the new epoch too.
        golem.setEpoch(epoch);
        CompoundTag tag = save(golem, level);
        // a golem queued again leaves its previous leg behind
        transits.removeIf(leg -> leg.golem().equals(golem.getUUID()));
        long now = now(level.getServer());
        transits.add(new Transit(golem.getUUID(), level.dimension(), tag,
            now + legTicks(level, golem, from, target), target, golem.getChestPos().immutable(),
            from, resumable ? now : -1));
        setDirty();
    }

    /** Travel time of a leg, from its length, its share over water and whether the golem has a boat. */
    public static long legTicks(ServerLevel level, DeliveryGolem golem, Vec3 from, Vec3 to) {
        return DeliveryGolemRules.travelTicks(from.distanceTo(to), DeliveryWater.fraction(level, from, to), golem.hasBoat());
    }

    private static CompoundTag save(DeliveryGolem golem, ServerLevel level) {
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        golem.saveWithoutId(out);
        return out.buildResult();
    }

    @Nullable
    private static DeliveryGolem restore(ServerLevel level, CompoundTag tag) {
        DeliveryGolem golem = AllEntityTypes.DELIVERY_GOLEM.get().create(level, EntitySpawnReason.LOAD);
        if (golem == null) return null;
        golem.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));
        return golem;
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // This runs every 10th server tick, so a leg can end up to 9 ticks after its arrival tick.
        if (server.getTickCount() % 10 != 0) return;
        DeliveryTransits t = get(server);
        if (!t.transits.isEmpty()) t.process(server, now(server));
    }

    /**
     * Ends every leg whose arrival tick has passed, and resumes a resumable leg early once
     * the path ahead - from the current position up to 24 blocks towards the destination,
     * probed every {@link #RESUME_STEP} blocks - lies in entity-ticking chunks.
     */
    public void process(MinecraftServer server, long now) {
        // Legs are collected first and handled after the loop, because resume and arrive add legs
        // back to transits. Adding while the iterator walks it would break the iteration.
        List<Transit> due = new ArrayList<>();
        List<Transit> resumed = new ArrayList<>();
        Iterator<Transit> it = transits.iterator();
        while (it.hasNext()) {
            Transit leg = it.next();
            // A leg past its arrival tick always arrives rather than resuming.
            if (leg.arrival() <= now) {
                due.add(leg);
                it.remove();
            } else if (leg.resumable() && canResume(server, leg, now)) {
                resumed.add(leg);
                it.remove();
            }
        }
        if (due.isEmpty() && resumed.isEmpty()) return;
        // The list already changed, so it is marked dirty even if a handler below throws.
        setDirty();
        for (Transit leg : resumed) {
            // One failing golem does not stop the others. Its leg is already out of the list, and
            // this loop does not queue it again.
            try {
                resume(server, leg, now);
            } catch (RuntimeException e) {
                Workling.LOGGER.error("Delivery golem {} could not come back on its route", leg.golem(), e);
            }
        }
        for (Transit leg : due) {
            try {
                arrive(server, leg, now);
            } catch (RuntimeException e) {
                Workling.LOGGER.error("Delivery golem {} could not finish its virtual leg", leg.golem(), e);
            }
        }
    }

    /** Spacing of the ticking probes along the path ahead. */
    static final double RESUME_STEP = 8;

    static boolean canResume(MinecraftServer server, Transit leg, long now) {
        ServerLevel level = server.getLevel(leg.dimension());
        if (level == null) return false;
        Vec3 at = leg.at(now);
        double left = at.distanceTo(leg.point());
        double ahead = Math.min(DeliveryGolemRules.LOOKAHEAD, left);
        // Probes run at 0, 8, 16 and finally exactly at ahead. With 10 blocks left the probes are
        // 0, 8 and 10. The last probe always lands on ahead, so the loop ends.
        for (double d = 0; ; d += RESUME_STEP) {
            double s = Math.min(d, ahead);
            // At the destination only the current position is probed, which avoids dividing by a
            // zero length.
            Vec3 p = left < 1.0E-6 ? at : at.add(leg.point().subtract(at).scale(s / left));
            if (!level.isPositionEntityTicking(BlockPos.containing(p))) return false;
            if (s >= ahead) return true;
        }
    }

    /**
     * The golem materializes mid-leg on the surface at its interpolated position and
     * walks the rest of the way.
     */
    private void resume(MinecraftServer server, Transit leg, long now) {
        ServerLevel level = server.getLevel(leg.dimension());
        DeliveryGolem golem = level == null ? null : restore(level, leg.entity());
        // When the dimension is absent or the entity cannot be created, the unchanged leg goes
        // back into the list and is tried again on a later pass.
        if (golem == null) {
            transits.add(leg);
            return;
        }
        Vec3 at = leg.at(now);
        // Only x and z come from the lerp. The height comes from the surface heightmap, so the
        // golem wakes on top of the ground.
        int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            Mth.floor(at.x), Mth.floor(at.z));
        materialize(level, golem, new Vec3(at.x, top, at.z));
    }

    private void arrive(MinecraftServer server, Transit leg, long now) {
        ServerLevel level = server.getLevel(leg.dimension());
        if (level == null) {
            transits.add(leg); // dimension not loaded: keep the leg
            return;
        }
        DeliveryGolem golem = restore(level, leg.entity());
        // When the entity cannot be created, the leg is dropped.
        if (golem == null) return;
        DeliveryTrip trip = golem.getTrip();
        Vec3 home = AndesiteGolem.chestTop(leg.chest());
        // A golem with no trip, or on its way back, only ever wakes at its chest.
        if (trip == null || trip.stage != DeliveryTrip.Stage.OUTBOUND) {
            if (level.isPositionEntityTicking(leg.chest())) {
                materialize(level, golem, home);
            } else {
                // home is not ticking: try again in 20 ticks
                transits.add(new Transit(leg.golem(), leg.dimension(), save(golem, level),
                    now + 20, home, leg.chest(), home, -1));
                setDirty();
            }
            return;
        }
        DeliveryDirectory.Resolution res = DeliveryDirectory.resolve(level, leg.chest(), trip.address);
        if (res.available()) {
            DeliveryDirectory.Destination dest = res.destination();
            // If the destination is ticking, the golem is placed there in the world. Otherwise it
            // hands over virtually and travels on.
            if (level.isPositionEntityTicking(BlockPos.containing(dest.point()))) {
                materialize(level, golem, dest.point());
                return;
            }
            golem.handOver(level, dest, false);
        } else {
            golem.nextOrReturn(res.failure());
        }
        // This repeats while the trip stays outbound. Each unresolvable address is passed to
        // nextOrReturn until one resolves or the trip stops being outbound.
        while (trip.stage == DeliveryTrip.Stage.OUTBOUND) {
            DeliveryDirectory.Resolution next = DeliveryDirectory.resolve(level, leg.chest(), trip.address);
            if (next.available()) {
                // travel on virtually to the next address
                trip.target = next.destination().point();
                // The next leg starts from the point just reached.
                requeue(golem, level, leg, leg.point(), trip.target, now);
                return;
            }
            golem.nextOrReturn(next.failure());
        }
        // no address left to serve: head home
        requeue(golem, level, leg, leg.point(), home, now);
    }

    /** Queue a resumable leg from {@code from} to {@code to}, starting now. */
    private void requeue(DeliveryGolem golem, ServerLevel level, Transit leg, Vec3 from, Vec3 to, long now) {
        transits.add(new Transit(leg.golem(), leg.dimension(), save(golem, level),
            now + legTicks(level, golem, from, to), to, leg.chest(), from, now));
        setDirty();
    }

    private static void materialize(ServerLevel level, DeliveryGolem golem, Vec3 point) {
        Entity there = level.getEntity(golem.getUUID());
        // Only an older-epoch DeliveryGolem is replaced. Any other entity holding this UUID makes
        // the call return without adding the golem, and by then the leg is already gone from the
        // list.
        if (there instanceof DeliveryGolem old && old.epoch() < golem.epoch()) {
            old.discard(); // a stale copy of this golem is still in the world
        } else if (there != null) {
            return; // never bring a second body into a golem's name
        }
        Vec3 spot = freeSpot(level, point, golem);
        golem.snapTo(spot.x, spot.y, spot.z, golem.getYRot(), 0);
        golem.setDeltaMovement(Vec3.ZERO);
        golem.resetTripProgress(); // the next leg's stuck tracking must not inherit this one's
        level.addFreshEntity(golem);
    }

    /** A spot to wake on: the chest top when the point is there and it is free, else a standable block within 3. */
    private static Vec3 freeSpot(ServerLevel level, Vec3 point, DeliveryGolem golem) {
        BlockPos center = BlockPos.containing(point);
        BlockPos chest = golem.getChestPos();
        // The chest top is used only when the point is exactly the block above the chest.
        if (chest != null && center.equals(chest.above()) && AndesiteGolem.chestTopFree(level, chest)) {
            return AndesiteGolem.chestTop(chest);
        }
        // The search runs in rings of growing Chebyshev radius up to 3, with heights -2..2 at each
        // radius, lower heights first. Radius 0 tries the point's own block and those straight above
        // and below it.
        for (int r = 0; r <= 3; r++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dx = -r; dx <= r; dx++) {
                    for (int dz = -r; dz <= r; dz++) {
                        if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                        BlockPos feet = center.offset(dx, dy, dz);
                        if (standable(level, feet)) {
                            return Vec3.atBottomCenterOf(feet);
                        }
                    }
                }
            }
        }
        return point; // nowhere standable nearby: use the point itself
    }

    private static boolean standable(ServerLevel level, BlockPos feet) {
        BlockPos below = feet.below();
        // A standable spot needs a sturdy top face below, two collision-free blocks for the body,
        // and no fluid at the feet.
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)
            && level.getBlockState(feet).getCollisionShape(level, feet).isEmpty()
            && level.getBlockState(feet.above()).getCollisionShape(level, feet.above()).isEmpty()
            && level.getFluidState(feet).isEmpty();
    }

    /**
     * Takes the golem off its virtual leg in this dimension and places it on top of its
     * chest; null when it is not in transit here.
     */
    @Nullable
    public static DeliveryGolem recall(ServerLevel level, UUID golemId) {
        DeliveryTransits t = get(level.getServer());
        Iterator<Transit> it = t.transits.iterator();
        while (it.hasNext()) {
            Transit leg = it.next();
            // Only a leg in this level's dimension is recalled.
            if (!leg.golem().equals(golemId) || !leg.dimension().equals(level.dimension())) continue;
            it.remove();
            t.setDirty();
            // The leg is removed before restore, so a failed restore still takes the golem out of
            // transit.
            DeliveryGolem golem = restore(level, leg.entity());
            if (golem == null) return null;
            golem.recalled();
            Vec3 home = AndesiteGolem.chestTop(leg.chest());
            golem.snapTo(home.x, home.y, home.z, golem.getYRot(), 0);
            level.addFreshEntity(golem);
            return golem;
        }
        return null;
    }
}
