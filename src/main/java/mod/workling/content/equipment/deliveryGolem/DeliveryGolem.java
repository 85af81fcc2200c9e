/*
 * A courier golem whose deliveries run through a DeliveryTrip. startTrip loads packages and queues
 * their addresses, handOver delivers the current stop and calls nextOrReturn, which moves to the
 * next pending address or turns the trip toward the chest, and finishReturn puts what is left back
 * into the chest and clears the trip. A failed address gets a deadline in retryUntil, and
 * nextPackageSlot skips retrying packages until that deadline passes. Three synced values (rack
 * count, satchel, boat) copy server state to clients and are refreshed by updateRack and tick. The
 * trip, epoch and last result are saved with the entity.
 */
package mod.workling.content.equipment.deliveryGolem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mod.workling.AllBlocks;
import mod.workling.AllItems;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.andesiteGolem.GolemStats;
import mod.workling.content.equipment.andesiteGolem.WorkerClearVegetationGoal;
import mod.workling.content.equipment.andesiteGolem.WorkerPaveHomeGoal;
import mod.workling.content.logistics.box.PackageItem;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The courier: it takes addressed packages from its chest's rack, carries them to players and named
 * golems, and comes home. Where the way is not loaded it travels on virtually (see
 * {@link DeliveryTransits}); across water it rows when its chest holds a boat.
 */
public class DeliveryGolem extends AndesiteGolem {
    /**
     * Number of packages drawn on the rack, kept between 0 and 2 by updateRack.
     */
    private static final EntityDataAccessor<Integer> DATA_PACKAGES =
        SynchedEntityData.defineId(DeliveryGolem.class, EntityDataSerializers.INT);
    /**
     * Whether the satchel is drawn; set every server tick from the chest's first tool slot.
     */
    private static final EntityDataAccessor<Boolean> DATA_SATCHEL =
        SynchedEntityData.defineId(DeliveryGolem.class, EntityDataSerializers.BOOLEAN);
    /**
     * The boat stack drawn under the golem: a copy of the chest's accessory while boating, else
     * empty.
     */
    private static final EntityDataAccessor<ItemStack> DATA_BOAT =
        SynchedEntityData.defineId(DeliveryGolem.class, EntityDataSerializers.ITEM_STACK);

    /**
     * The current delivery, or null when off a trip; onTrip, restRule and tick all read null as
     * being at home. startTrip and startTripHome set it, and finishReturn and recalled clear it.
     */
    @Nullable
    private DeliveryTrip trip;
    /** The newest virtual leg this copy of the golem belongs to. */
    private long epoch;
    /** Until when each address waits before it is tried again, by name key. */
    private final Map<String, Long> retryUntil = new HashMap<>();
    /** The last delivery's outcome, the suffix of its lang key, and whom it concerned. */
    private String lastResult = "none";
    /**
     * Whom the last result concerns; empty until a delivery, failure or failed return is recorded.
     */
    private String lastName = "";
    /** Set while the golem leaves the world for a leg already stored. */
    private boolean leaving;

    public DeliveryGolem(EntityType<? extends AbstractGolem> type, Level level) {
        super(type, level);
    }

    /**
     * Starts from the andesite golem's attributes and overrides health and speed; this speed is
     * the idle value that tick restores off a trip.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return AndesiteGolem.createAttributes()
            .add(Attributes.MAX_HEALTH, GolemStats.DELIVERY_MAX_HEALTH)
            .add(Attributes.MOVEMENT_SPEED, DeliveryGolemRules.IDLE_SPEED_ATTRIBUTE);
    }

    /**
     * Registers the three synced values with their at-home defaults: no packages, no satchel, no
     * boat.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_PACKAGES, 0);
        builder.define(DATA_SATCHEL, false);
        builder.define(DATA_BOAT, ItemStack.EMPTY);
    }

    @Override
    protected void registerJobGoals() {
        // Lower priority numbers win when goals compete for the same controls, so paving at 1
        // outranks deliveries and clearing at 3 yields to them.
        goalSelector.addGoal(2, new DeliveryGoal(this));
        // Off its trips the courier keeps the ground around its chest paved and clear, as workers do.
        goalSelector.addGoal(1, new WorkerPaveHomeGoal(this));
        goalSelector.addGoal(3, new WorkerClearVegetationGoal(this));
    }

    /**
     * The rest radius doubles as the work radius that inherited goals use.
     */
    @Override
    public int workRadius() {
        return DeliveryGolemRules.REST_RADIUS;
    }

    @Override
    protected BlockState spawnEggChestState() {
        return AllBlocks.DELIVERY_GOLEM_CHEST.getDefaultState();
    }

    /** It rests only at night with nothing to carry and nothing waiting on the rack. */
    @Override
    protected boolean restRule() {
        // Combines the parent's rule with the trip state and whether work exists: a carried
        // package, or any rack slot that nextPackageSlot would hand out now.
        return DeliveryGolemRules.wantsRest(super.restRule(), onTrip(), hasPackage() || nextPackageSlot() >= 0);
    }

    // ---------------------------------------------------------------- trip

    @Nullable
    public DeliveryTrip getTrip() {
        return trip;
    }

    public boolean onTrip() {
        return trip != null;
    }

    public void startTrip(ItemStack box, String address, Vec3 firstTarget) {
        // Single-package form, wrapped into one-element lists.
        startTrip(List.of(box), List.of(address), firstTarget);
    }

    /**
     * Sets out with the packages, in order; the first address is the first stop. Packages over the
     * carry limit, counting those already carried, go back onto the rack.
     */
    public void startTrip(List<ItemStack> boxes, List<String> addresses, Vec3 firstTarget) {
        // Boxes and addresses are paired by index, so the address list must be at least as long as
        // the box list.
        AndesiteGolemChestBlockEntity chest = getChest();
        List<String> stops = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            ItemStack box = boxes.get(i);
            // A package on its way no longer waits.
            DeliveryPackages.clearRetrying(box);
            // Without a chest every package is carried. With a chest, capacity is checked against
            // packages already carried; for example, with capacity 2, one already carried and
            // three boxes, the first is carried and the other two go back into the chest.
            if (chest == null || carriedPackages() < carryCapacity()) {
                carry(box);
                stops.add(addresses.get(i));
            } else {
                // Whatever insert returns is spilled at the golem's feet; drop ignores an empty
                // stack.
                drop(DeliveryPackages.insert(chest, box));
            }
        }
        // If nothing was carried, no trip starts and any earlier trip is left as it was.
        if (!stops.isEmpty()) {
            // The first carried address becomes the current stop; the rest queue in pending, in
            // the order given.
            trip = new DeliveryTrip(DeliveryTrip.Stage.OUTBOUND, stops.get(0), null, firstTarget);
            trip.pending.addAll(stops.subList(1, stops.size()));
        }
        updateRack();
    }

    /** Carrying packages without a trip: take them home. */
    public void startTripHome() {
        // The trip starts as RETURNING with an empty address and the chest as target, so arrival
        // ends in finishReturn, which puts the carried stacks back.
        trip = new DeliveryTrip(DeliveryTrip.Stage.RETURNING, "", null, home());
    }

    private Vec3 home() {
        // The chest top when one is bound, else the golem's own position, so a return leg with no
        // chest ends where the golem stands.
        return getChestPos() == null ? position() : chestTop(getChestPos());
    }

    /**
     * Done with the current stop: a failure is noted against its address, which then waits. The
     * trip goes on to the next address, or heads home.
     */
    public void nextOrReturn(@Nullable DeliveryDirectory.Failure failure) {
        if (trip == null)
            return;
        // The failed address goes onto the trip's failed list, which finishReturn reads, and its
        // retry timer starts.
        if (failure != null) {
            trip.failed.add(trip.address);
            markRetry(trip.address);
        }
        // When advance reports no further stop, the trip turns back carrying the failure (null on
        // success) and its target becomes the chest.
        if (!trip.advance()) {
            trip.beginReturn(failure);
            trip.target = home();
        }
    }

    public void handOver(ServerLevel level, DeliveryDirectory.Destination destination) {
        // In-world form: a package for a full chest is left where the golem stands.
        handOver(level, destination, true);
    }

    /**
     * Hands the current stop's package to the destination. A recipient whose chest is full gets it
     * on the ground, where the golem stands or, off the world, at the destination; any other failure
     * keeps it for the way home. The trip moves on either way.
     */
    public void handOver(ServerLevel level, DeliveryDirectory.Destination destination, boolean inWorld) {
        if (trip == null)
            return;
        // The package is matched to the stop by address through sameName; if none matches, the
        // stop is passed over without a failure.
        ItemStack box = packageFor(trip.address);
        if (box == null) {
            nextOrReturn(null);
            return;
        }
        // A null result means the package arrived; the golem's custom name is passed along with
        // it.
        DeliveryDirectory.Failure failure = DeliveryDirectory.deliver(level, destination, box, getCustomName());
        // FULL counts as handled because the package leaves the golem either way; only other
        // failures keep the package and start a retry.
        if (failure == null || failure == DeliveryDirectory.Failure.FULL) {
            // Removes by identity (==), so only this exact stack goes, not an equal one.
            getCarried().removeIf(s -> s == box);
            if (failure != null)
                DeliveryDirectory.leaveOnGround(level, inWorld ? position() : destination.point(), box);
            lastResult = failure == null ? "delivered" : "dropped";
            lastName = destination.name();
            nextOrReturn(null);
        } else {
            // noteFailure records a "waiting" result; nextOrReturn then adds the address to the
            // failed list and starts its timer.
            noteFailure(trip.address, failure);
            nextOrReturn(failure);
        }
        // The held item and rack count are refreshed after the carried list changed.
        updateHeldItem();
        updateRack();
    }

    /** Home again: whatever is still carried goes back, a package that failed to arrive marked to wait. */
    public void finishReturn() {
        // Without a chest, the carried stacks stay on the golem and are not cleared, but the trip
        // still ends below.
        AndesiteGolemChestBlockEntity chest = getChest();
        if (chest != null) {
            for (ItemStack carried : getCarried()) {
                // A carried package addressed to one of the trip's failed stops is marked retrying
                // before it goes back, so nextPackageSlot holds it until that address's wait ends.
                if (trip != null && PackageItem.isPackage(carried) && trip.failed.stream()
                        .anyMatch(a -> DeliveryGolemRules.sameName(PackageItem.getAddress(carried), a)))
                    DeliveryPackages.markRetrying(carried);
                drop(DeliveryPackages.insert(chest, carried));
            }
            // The list is cleared only after the loop, which reads it.
            getCarried().clear();
        }
        // Only a trip that ended in failure changes the last result; a clean return keeps the last
        // delivery's result.
        if (trip != null && trip.failure != null) {
            lastResult = "returned." + trip.failure.key;
            // Names the most recently failed address, or the current one if none failed.
            lastName = trip.failed.isEmpty() ? trip.address : trip.failed.get(trip.failed.size() - 1);
        }
        trip = null;
        updateHeldItem();
        updateRack();
    }

    public void resetTripProgress() {
        if (trip != null)
            trip.resetProgress();
    }

    /** Taken off its virtual leg and put home: the trip ends there. */
    public void recalled() {
        // leaving is cleared as well, so it cannot block departOnUnload on a later trip.
        trip = null;
        leaving = false;
    }

    // ---------------------------------------------------------------- packages

    /** The first package carried, or null. */
    @Nullable
    public ItemStack carriedPackage() {
        // Scans in carried order and skips non-package stacks.
        for (ItemStack stack : getCarried())
            if (PackageItem.isPackage(stack))
                return stack;
        return null;
    }

    public boolean hasPackage() {
        return carriedPackage() != null;
    }

    public int carriedPackages() {
        // Counts package stacks, one per stack whatever its size.
        return (int) getCarried().stream().filter(PackageItem::isPackage).count();
    }

    /** One package a trip, two with the backpack in slot 2. */
    public int carryCapacity() {
        AndesiteGolemChestBlockEntity chest = getChest();
        // The backpack counts only when the chest accepts the item in its first tool slot; with no
        // chest it does not count.
        return DeliveryGolemRules.carry(chest != null && chest.acceptsSlot2(chest.getTool().getItem(0)));
    }

    @Override
    public void carry(ItemStack stack) {
        // Every carry also refreshes the rack count shown to clients.
        super.carry(stack);
        updateRack();
    }

    /** The carried package for the address, or null. */
    @Nullable
    public ItemStack packageFor(String address) {
        for (ItemStack stack : getCarried())
            if (PackageItem.isPackage(stack) && DeliveryGolemRules.sameName(PackageItem.getAddress(stack), address))
                return stack;
        return null;
    }

    public int nextPackageSlot() {
        // Searches from slot 0.
        return nextPackageSlot(-1);
    }

    /**
     * The next rack slot after the given one holding a package to deliver, or -1. A package marked to
     * wait is skipped while its address still waits; a new one to the same address is not.
     */
    public int nextPackageSlot(int afterSlot) {
        AndesiteGolemChestBlockEntity chest = getChest();
        // No chest means no rack, reported as -1.
        if (chest == null)
            return -1;
        var rack = DeliveryPackages.packages(chest);
        // Starting at afterSlot + 1 lets callers walk the rack: nextPackageSlot(2) checks slot 3
        // onward, and passing each found slot yields the next.
        for (int i = afterSlot + 1; i < rack.getContainerSize(); i++) {
            ItemStack stack = rack.getItem(i);
            // A package is skipped only when it is both marked retrying and its address is still
            // waiting; an unmarked package, or a marked one whose wait has run out, is returned.
            if (DeliveryPackages.toDeliver(stack)
                    && !(DeliveryPackages.isRetrying(stack) && waits(PackageItem.getAddress(stack))))
                return i;
        }
        return -1;
    }

    /** The address waits {@link DeliveryGolemRules#RETRY_TICKS} before it is tried again. */
    public void markRetry(String address) {
        // A later put replaces the earlier deadline, so each failure restarts the wait from the
        // current game time. The map is not saved, so waits are lost on reload.
        retryUntil.put(DeliveryGolemRules.key(address), level().getGameTime() + DeliveryGolemRules.RETRY_TICKS);
    }

    private boolean waits(String address) {
        // An unknown address defaults to Long.MIN_VALUE and never waits; a wait ends once game
        // time reaches the stored deadline.
        return level().getGameTime() < retryUntil.getOrDefault(DeliveryGolemRules.key(address), Long.MIN_VALUE);
    }

    /** A package that could not leave: the reason is the last result. */
    public void noteFailure(String address, DeliveryDirectory.Failure failure) {
        // Results are lang key suffixes: "none", "delivered", "dropped", or "waiting." or
        // "returned." followed by the failure key.
        lastResult = "waiting." + failure.key;
        lastName = address;
    }

    public String lastResult() {
        return lastResult;
    }

    public String lastName() {
        return lastName;
    }

    private void drop(ItemStack stack) {
        // Only on the server and only for a non-empty stack, spawned half a block above the
        // golem's feet.
        if (!stack.isEmpty() && level() instanceof ServerLevel level)
            level.addFreshEntity(new ItemEntity(level, getX(), getY() + 0.5, getZ(), stack));
    }

    // ---------------------------------------------------------------- virtual legs

    /** Leaves the world, without dying or dropping anything, for a leg already stored. */
    public void leaveForVirtualLeg() {
        // leaving is set before remove so that onRemoval sees it and does not start a second leg
        // for the same unload.
        leaving = true;
        remove(RemovalReason.UNLOADED_TO_CHUNK);
    }

    /** Unloaded mid-trip, the golem goes on virtually. */
    @Override
    public void onRemoval(RemovalReason reason) {
        super.onRemoval(reason);
        // Only a chunk unload during a trip starts a virtual leg, headed for the trip's current
        // target; other removals leave no leg.
        if (reason == RemovalReason.UNLOADED_TO_CHUNK && trip != null && !leaving)
            DeliveryTransits.departOnUnload(this, trip.target);
    }

    public long epoch() {
        return epoch;
    }

    public void setEpoch(long epoch) {
        this.epoch = epoch;
    }

    /** Its chest holds the boat it rows with. */
    public boolean hasBoat() {
        AndesiteGolemChestBlockEntity chest = getChest();
        // Rowing needs an accessory that the chest accepts in its first accessory slot; with no
        // chest there is no boat.
        return chest != null && chest.acceptsAccessory(chest.getAccessory().getItem(0));
    }

    /** On its way across water, in its boat. */
    public boolean isBoating() {
        return onTrip() && isInWater() && hasBoat();
    }

    /** On its way across water, swimming for want of a boat. */
    public boolean isSwimmingAcross() {
        return onTrip() && isInWater() && !hasBoat();
    }

    // ---------------------------------------------------------------- shown on the client

    /** The packages riding the rack on its back, at most two. */
    public int packagesOnRack() {
        return entityData.get(DATA_PACKAGES);
    }

    public boolean satchelShown() {
        return entityData.get(DATA_SATCHEL);
    }

    /** The boat it sits in while rowing, else empty. */
    public ItemStack boatShown() {
        return entityData.get(DATA_BOAT);
    }

    private void updateRack() {
        // Capped at two, the number of package boxes the model has.
        entityData.set(DATA_PACKAGES, Math.min(2, carriedPackages()));
    }

    // ---------------------------------------------------------------- life

    @Override
    public void tick() {
        super.tick();
        // Server only from here: speed and the synced satchel and boat values are set every tick.
        if (!(level() instanceof ServerLevel level))
            return;
        // Running at sprint on land, rowing or swimming on water, strolling at home.
        boolean water = onTrip() && isInWater();
        // Sprints on land during a trip, never in water.
        setSprinting(onTrip() && !water);
        // Idle speed at home and the travel base on land. On water, a blocks-per-tick speed, for
        // boat or swimming, is turned into an attribute value by mobAttributeFor.
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(!onTrip() ? DeliveryGolemRules.IDLE_SPEED_ATTRIBUTE
            : !water ? DeliveryGolemRules.TRAVEL_BASE_ATTRIBUTE
            : DeliveryGolemRules.mobAttributeFor(hasBoat() ? DeliveryGolemRules.BOAT_BLOCKS_PER_TICK
                : DeliveryGolemRules.SWIM_BLOCKS_PER_TICK));
        AndesiteGolemChestBlockEntity chest = getChest();
        // The satchel is shown exactly when the backpack counts toward carry capacity.
        entityData.set(DATA_SATCHEL, chest != null && chest.acceptsSlot2(chest.getTool().getItem(0)));
        // isBoating implies hasBoat, which implies a chest, so chest is not null when read here;
        // the copy keeps the synced value from sharing the chest's stack.
        entityData.set(DATA_BOAT, isBoating() ? chest.getAccessory().getItem(0).copy() : ItemStack.EMPTY);
        // Packages put in the chest move onto the rack once a second.
        if (chest != null && tickCount % 20 == 0)
            DeliveryPackages.sort(level, chest);
    }

    /** A blank clipboard used on the golem gets its info written on it. */
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        AndesiteGolemChestBlockEntity chest = getChest();
        // Anything other than a clipboard, or a golem without a chest, gets the inherited
        // interaction.
        if (!AllItems.CLIPBOARD.isIn(held) || chest == null)
            return super.mobInteract(player, hand);
        // Written only on the server, but both sides return SUCCESS, so the inherited interaction
        // never runs for a clipboard.
        if (!level().isClientSide())
            DeliveryGolemClipboardInfo.write(player, held, this, chest);
        return InteractionResult.SUCCESS;
    }

    // The directory follows the name and the chest, so other couriers find this one.

    @Override
    public void setCustomName(@Nullable Component name) {
        super.setCustomName(name);
        // Noted after the name is set, so the directory sees the new name.
        DeliveryDirectory.noteDeliveryGolem(this);
    }

    @Override
    public void setChest(BlockPos chest) {
        super.setChest(chest);
        // Noted after the chest is set, so the directory sees the new chest.
        DeliveryDirectory.noteDeliveryGolem(this);
    }

    // ---------------------------------------------------------------- saving

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // The trip is stored only when present; the retry timers and the leaving flag are not
        // saved.
        output.storeNullable("Trip", DeliveryTrip.CODEC, trip);
        output.putLong("Epoch", epoch);
        output.putString("LastResult", lastResult);
        output.putString("LastName", lastName);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing trip reads as null, meaning idle at home.
        trip = input.read("Trip", DeliveryTrip.CODEC).orElse(null);
        epoch = input.getLongOr("Epoch", 0L);
        lastResult = input.getStringOr("LastResult", "none");
        lastName = input.getStringOr("LastName", "");
        // The rack count comes from the carried stacks, so it is recomputed rather than saved; the
        // directory then learns of the loaded golem.
        updateRack();
        DeliveryDirectory.noteDeliveryGolem(this);
    }
}
