/*
 * A golem bound to a chest position, using goals for resting, item pickup, shutdown and returning
 * to the chest, plus a job added by subclasses. The server tick updates the golem's first day,
 * toggles self-preservation by health, advances the rest cycle, clears a stale sleep flag and
 * regenerates health. The sleep flag and the work state are synced so the client can pick
 * animations. Carried items, chest, preservation, day counters and the max health at save time are
 * all stored so a reload restores the golem and rescales its health.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.ArrayList;
import java.util.List;

import mod.workling.foundation.utility.WorldClocks;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.entity.animal.golem.CopperGolemState;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The andesite golem: it lives beside a chest, keeps its things there and
 * rests on it. Every golem kind extends it and overrides the rest, work and
 * kind hooks below.
 */
public class AndesiteGolem extends AbstractGolem {
	/**
	 * Synced to clients: the sleep flag is set by rest goals, and the state drives the client's
	 * animations.
	 */
	private static final EntityDataAccessor<Boolean> DATA_SLEEPING =
			SynchedEntityData.defineId(AndesiteGolem.class, EntityDataSerializers.BOOLEAN);
	private static final EntityDataAccessor<CopperGolemState> DATA_STATE =
			SynchedEntityData.defineId(AndesiteGolem.class, EntityDataSerializers.COPPER_GOLEM_STATE);
	/** Most bonemeal uses a golem may make in one day. */
	public static final int BONEMEAL_PER_DAY = 3;

	/**
	 * Created with this golem; it handles timing of night rest and waking.
	 */
	private final GolemRestCycle restCycle = new GolemRestCycle(this);
	@Nullable
	private BlockPos chestPos;
	/**
	 * A live list that callers change directly; updateHeldItem must be called to refresh the
	 * displayed hand item.
	 */
	private final List<ItemStack> carried = new ArrayList<>();
	private final AnimationState idleAnimationState = new AnimationState();
	private final AnimationState workAnimationState = new AnimationState();
	private final AnimationState depositAnimationState = new AnimationState();
	/** Far in the past, so a fresh golem counts as long unhurt. */
	private int lastHurtTick = -0x4000_0000;
	private boolean preserving;
	/** The day the golem was made; MIN_VALUE until its first server tick. */
	private long createdDay = Long.MIN_VALUE;
	private long bonemealDay = Long.MIN_VALUE;
	/**
	 * Counts uses only for the day held in bonemealDay.
	 */
	private int bonemealUses;

	public AndesiteGolem(EntityType<? extends AbstractGolem> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.createMobAttributes()
				.add(Attributes.MAX_HEALTH, GolemStats.ANDESITE_MAX_HEALTH)
				.add(Attributes.MOVEMENT_SPEED, 0.25);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(DATA_SLEEPING, false);
		builder.define(DATA_STATE, CopperGolemState.IDLE);
	}

	/**
	 * A crimsite torch beside the chest outranks everything and resting comes next; loose items
	 * (workers add their own) and the job follow. The way back into the work area is taken when
	 * nothing else moves the golem, so a trip or a task is never cut short by it.
	 */
	@Override
	protected void registerGoals() {
		// Lower numbers go first: shutdown at 0, rest at restGoalPriority (1 by default), loose
		// items at 4, the way back at 6.
		goalSelector.addGoal(0, new GolemCrimsiteShutdownGoal(this));
		// The rest goal is handed method references, so the rest decision and the homing are read
		// when the goal runs, which lets subclass overrides take effect.
		goalSelector.addGoal(restGoalPriority(), new GolemChestRestGoal(this, this::wantsRest, this::restHoming));
		goalSelector.addGoal(6, new GolemEmergencyReturnGoal(this));
		if (!(this instanceof WorkerGolem))
			goalSelector.addGoal(4, new GolemLooseItemGoal(this));
		// Job goals are added last, after the shared goals.
		registerJobGoals();
	}

	/** Adds the goals of the golem's job; the plain golem has none. */
	protected void registerJobGoals() {
	}

	/** The goal doing the golem's job, for the kinds that have one. */
	protected AndesiteGolemWorkGoal workGoal;

	/** The work the job goal does; none for the plain golem. */
	@Nullable
	protected AndesiteGolemWorkGoal.WorkProfile workProfile() {
		return null;
	}

	// ---------------------------------------------------------------- chest

	/** The rest pose on top of a chest. */
	public static Vec3 chestTop(BlockPos chest) {
		// The centre of the chest's top face in x and z, raised by GolemStats.CHEST_TOP.
		return new Vec3(chest.getX() + 0.5, chest.getY() + GolemStats.CHEST_TOP, chest.getZ() + 0.5);
	}

	/** Whether a golem could stand on the chest: the space above it is loaded and free. */
	public static boolean chestTopFree(Level level, BlockPos chest) {
		BlockPos above = chest.above();
		// The load check comes before getBlockState, so an unloaded chunk means not free instead
		// of being loaded.
		return level.isLoaded(above) && level.getBlockState(above).getCollisionShape(level, above).isEmpty();
	}

	@Nullable
	public BlockPos getChestPos() {
		return chestPos;
	}

	public void setChest(BlockPos chest) {
		// Stored as an immutable copy, so a mutable position the caller keeps changing cannot move
		// the binding.
		chestPos = chest.immutable();
	}

	/** The bound chest, if it is loaded and still a golem chest. */
	@Nullable
	public AndesiteGolemChestBlockEntity getChest() {
		if (chestPos == null || !level().isLoaded(chestPos))
			return null;
		// Null when unbound, unloaded, or when the block entity there is no longer a golem chest.
		return level().getBlockEntity(chestPos) instanceof AndesiteGolemChestBlockEntity chest ? chest : null;
	}

	/** Close enough to the chest top to be snapped onto it. */
	public boolean nearChestTop() {
		if (chestPos == null)
			return false;
		Vec3 top = chestTop(chestPos);
		double dx = getX() - top.x, dz = getZ() - top.z;
		// Horizontal distance is compared squared against SNAP_RADIUS squared, and height must be
		// within half a block of the top.
		return dx * dx + dz * dz <= GolemStats.SNAP_RADIUS * GolemStats.SNAP_RADIUS
				&& Math.abs(getY() - top.y) <= 0.5;
	}

	/** Standing on top of its own chest. */
	public boolean isOnOwnChest() {
		// Offsets are measured from the chest's centre in x and z and from its bottom in y.
		return chestPos != null && getChest() != null && GolemStats.onChestTop(getX() - chestPos.getX() - 0.5,
				getY() - chestPos.getY(), getZ() - chestPos.getZ() - 0.5);
	}

	/** The yaw that faces the way the chest faces. */
	public float chestFacingYRot() {
		BlockState chest = chestPos == null ? null : level().getBlockState(chestPos);
		// Falls back to the golem's own yaw when unbound or when the block there has no horizontal
		// facing.
		if (chest == null || !chest.hasProperty(BlockStateProperties.HORIZONTAL_FACING))
			return getYRot();
		return chest.getValue(BlockStateProperties.HORIZONTAL_FACING).toYRot();
	}

	/** Runs each time the rest goal settles the golem. */
	public void onRestArrived() {
	}

	// ---------------------------------------------------------------- work area

	public int workRadius() {
		return 15;
	}

	/** Whether enough of the work area is lit to work on at night. */
	public boolean workAreaLit() {
		return chestPos != null && GolemRestRules.isWorkAreaLit(level(), chestPos, workRadius());
	}

	public int bonemealUsesToday() {
		// A count from an earlier day reads as 0 without being reset.
		return bonemealDay == WorldClocks.dayNumber(level()) ? bonemealUses : 0;
	}

	public void recordBonemealUse() {
		long today = WorldClocks.dayNumber(level());
		// The counter resets only on the first use of a new day; three uses on day 5 followed by
		// one on day 6 leave bonemealDay 6 with 1 use.
		if (bonemealDay != today) {
			bonemealDay = today;
			bonemealUses = 0;
		}
		bonemealUses++;
	}

	// ---------------------------------------------------------------- rest

	public GolemRestCycle restCycle() {
		return restCycle;
	}

	public boolean wantsRest() {
		return restCycle.wantsRest();
	}

	public boolean isNight() {
		return restCycle.isNight();
	}

	/** Refreshes what the rest rule reads; called each tick before it. */
	protected void updateRestSignals() {
	}

	/** Whether the golem wants to rest now: at night, or while preserving itself. */
	protected boolean restRule() {
		return restCycle.isNight() || preserving;
	}

	protected GolemRestHoming restHoming() {
		return GolemRestHoming.HERE_UNLESS_HURT;
	}

	protected int restGoalPriority() {
		return 1;
	}

	protected int wakeAfterHurtTicks() {
		return GolemRestRules.WAKE_AFTER_HURT_TICKS;
	}

	public int ticksSinceHurt() {
		// Ticks since the last damage that landed; large for a golem never hurt.
		return tickCount - lastHurtTick;
	}

	/** Whether the golem rests to heal, from low health until it is half healed. */
	public boolean isPreserving() {
		return preserving;
	}

	public boolean isAsleep() {
		return entityData.get(DATA_SLEEPING);
	}

	public void setSleeping(boolean sleeping) {
		entityData.set(DATA_SLEEPING, sleeping);
	}

	public CopperGolemState getState() {
		return entityData.get(DATA_STATE);
	}

	public void setState(CopperGolemState state) {
		entityData.set(DATA_STATE, state);
	}

	public AnimationState getIdleAnimationState() {
		return idleAnimationState;
	}

	public AnimationState getWorkAnimationState() {
		return workAnimationState;
	}

	public AnimationState getDepositAnimationState() {
		return depositAnimationState;
	}

	// ---------------------------------------------------------------- carrying

	/** What the golem carries between its work and its chest. */
	public List<ItemStack> getCarried() {
		// The live list, not a copy.
		return carried;
	}

	public void carry(ItemStack stack) {
		carried.add(stack);
	}

	/** Shows the first carried stack in the main hand. */
	public void updateHeldItem() {
		ItemStack shown = ItemStack.EMPTY;
		if (showsCarriedInHand())
			for (ItemStack stack : carried)
				if (!stack.isEmpty()) {
					// A copy is shown, so the hand item is separate from the carried stack; the
					// hand is emptied when nothing non-empty is carried or the kind does not show
					// carried items.
					shown = stack.copy();
					break;
				}
		setItemSlot(EquipmentSlot.MAINHAND, shown);
	}

	protected boolean showsCarriedInHand() {
		return true;
	}

	// ---------------------------------------------------------------- kind

	/** The chest placed for a golem that comes without one. */
	protected BlockState spawnEggChestState() {
		return mod.workling.AllBlocks.ANDESITE_GOLEM_CHEST.getDefaultState();
	}

	/**
	 * A golem from its spawn egg comes without a chest: its kind's chest is placed where it stands,
	 * active, and the golem stands on it, bound both ways as a built golem is.
	 */
	@Override
	public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason,
			@Nullable SpawnGroupData groupData) {
		// Only for spawn-egg use and only when unbound; a golem that already has a chest keeps it.
		if (reason == EntitySpawnReason.SPAWN_ITEM_USE && chestPos == null) {
			BlockPos chest = blockPosition();
			// The chest replaces the block the golem stands in and is placed active, since its
			// golem already exists.
			level.getLevel().setBlock(chest, spawnEggChestState().setValue(AndesiteGolemChestBlock.ACTIVE, true), Block.UPDATE_ALL);
			setChest(chest);
			Vec3 top = chestTop(chest);
			// The facing is read from the chest state just set, so the golem faces the same way as
			// its chest.
			snapTo(top.x, top.y, top.z, chestFacingYRot(), 0.0f);
			if (level.getLevel().getBlockEntity(chest) instanceof AndesiteGolemChestBlockEntity be)
				be.linkGolem(getUUID());
		}
		return super.finalizeSpawn(level, difficulty, reason, groupData);
	}

	/** What the golem's body leaves behind when it dies. */
	protected ItemStack bodyDrop() {
		return ItemStack.EMPTY;
	}

	/** Whether the item heals the golem when a player uses it on it. */
	public boolean isRepairItem(ItemStack stack) {
		return GolemCareRules.globalRepairFraction(stack) > 0;
	}

	public int getDaysSinceCreation() {
		// 0 before the first server tick sets createdDay.
		return createdDay == Long.MIN_VALUE ? 0 : (int) (WorldClocks.dayNumber(level()) - createdDay);
	}

	// ---------------------------------------------------------------- life

	@Override
	public void tick() {
		super.tick();
		// Clients only update animations; all state changes below happen on the server.
		if (level().isClientSide()) {
			updateAnimations();
			return;
		}
		if (createdDay == Long.MIN_VALUE)
			createdDay = WorldClocks.dayNumber(level());
		// Each branch checks the exit rule while preserving and the entry rule otherwise, and the
		// flag flips when the checked rule holds.
		if (preserving ? GolemStats.leavePreservation(getHealth(), getMaxHealth())
				: GolemStats.enterPreservation(getHealth(), getMaxHealth(), getTarget() != null, ticksSinceHurt()))
			preserving = !preserving;
		restCycle.tick();
		// Only a rest goal keeps a golem asleep; a flag it no longer holds, e.g. one restored from
		// a save, is cleared.
		if (isAsleep() && goalSelector.getRunningGoals().stream()
				.map(WrappedGoal::getGoal).noneMatch(goal -> goal instanceof GolemSleepSource))
			setSleeping(false);
		// Every 20 ticks, when GolemStats.regenerates allows it, the golem heals 1 point.
		if (tickCount % 20 == 0 && GolemStats.regenerates(isAsleep(), isOnOwnChest()))
			heal(1);
	}

	/** The client plays the animation that matches the synced state. */
	private void updateAnimations() {
		CopperGolemState state = getState();
		// GETTING states play the work animation and DROPPING states play the deposit animation;
		// any other state stops all three.
		idleAnimationState.animateWhen(state == CopperGolemState.IDLE, tickCount);
		workAnimationState.animateWhen(state == CopperGolemState.GETTING_ITEM
				|| state == CopperGolemState.GETTING_NO_ITEM, tickCount);
		depositAnimationState.animateWhen(state == CopperGolemState.DROPPING_ITEM
				|| state == CopperGolemState.DROPPING_NO_ITEM, tickCount);
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		// Only damage that actually lands records the time and wakes the golem.
		if (!super.hurtServer(level, source, amount))
			return false;
		lastHurtTick = tickCount;
		restCycle.wake(wakeAfterHurtTicks());
		return true;
	}

	@Override
	protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
		super.dropAllDeathLoot(level, source);
		ItemStack drop = bodyDrop();
		// The body drop spawns half a block above the feet, in addition to normal loot.
		if (level != null && !drop.isEmpty())
			level.addFreshEntity(new ItemEntity(level, getX(), getY() + 0.5, getZ(), drop));
	}

	@Override
	protected InteractionResult mobInteract(Player player, InteractionHand hand) {
		ItemStack held = player.getItemInHand(hand);
		// Non-repair items, and any item when health is full, get the default interaction.
		if (!isRepairItem(held) || getHealth() >= getMaxHealth())
			return super.mobInteract(player, hand);
		if (!level().isClientSide()) {
			// The server heals by the item's fraction of max health and uses up one item unless
			// the player is in creative; both sides report SUCCESS.
			heal(getMaxHealth() * GolemCareRules.repairFraction(held));
			if (!player.isCreative())
				held.shrink(1);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	public void setCustomName(@Nullable Component name) {
		super.setCustomName(name);
		GolemNames.note(this);
	}

	/** Golems never change dimension, through a portal or otherwise. */
	@Override
	public boolean canUsePortal(boolean allowPassengers) {
		return false;
	}

	/** Golems ride nothing. */
	@Override
	public boolean startRiding(Entity vehicle, boolean force, boolean sendEvent) {
		return false;
	}

	@Override
	public boolean canBeLeashed() {
		return false;
	}

	// ---------------------------------------------------------------- saving

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.storeNullable("Chest", BlockPos.CODEC, chestPos);
		output.putBoolean("Sleeping", isAsleep());
		// Empty stacks are left out of the saved list.
		output.store("Carried", ItemStack.CODEC.listOf(), carried.stream().filter(s -> !s.isEmpty()).toList());
		output.putBoolean("Preserving", preserving);
		output.putLong("CreatedDay", createdDay);
		output.putLong("BonemealDay", bonemealDay);
		output.putInt("BonemealUses", bonemealUses);
		// The max health at save time, so a load against a different max can rescale health.
		output.putDouble("MaxHealth", getMaxHealth());
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		// A missing chest entry loads as unbound.
		chestPos = input.read("Chest", BlockPos.CODEC).orElse(null);
		setSleeping(input.getBooleanOr("Sleeping", false));
		// Cleared first so that loading into an existing golem replaces its items instead of
		// adding to them.
		carried.clear();
		input.read("Carried", ItemStack.CODEC.listOf()).ifPresent(carried::addAll);
		// Runs after carried is restored so the hand shows the loaded items.
		updateHeldItem();
		preserving = input.getBooleanOr("Preserving", false);
		// The MIN_VALUE defaults mean no first day and no bonemeal day yet; tick sets the first
		// day again.
		createdDay = input.getLongOr("CreatedDay", Long.MIN_VALUE);
		bonemealDay = input.getLongOr("BonemealDay", Long.MIN_VALUE);
		bonemealUses = input.getIntOr("BonemealUses", 0);
		// Health saved against another ceiling keeps its share of the current one.
		double savedMax = input.getDoubleOr("MaxHealth", getMaxHealth());
		if (savedMax != getMaxHealth())
			setHealth(GolemStats.rescaledHealth(getHealth(), savedMax, getMaxHealth()));
		// Called after the name has been read along with the rest of the entity's data.
		GolemNames.restored(this);
	}
}
