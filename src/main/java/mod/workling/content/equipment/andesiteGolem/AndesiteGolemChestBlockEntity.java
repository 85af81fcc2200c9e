/*
 * Keeps everything a golem chest stores in six fixed inventories, each registered under its save
 * name in one ordered map that drives saving, loading and dropping alike. Item movement goes
 * through three private helpers: room measures free space, insertInto merges stacks and then fills
 * empty slots, and takeOne removes a single item. The public insert, personal, maintenance and
 * stocker methods only decide which inventory a stack goes to. They use the kind id taken from the
 * block's registry path and the GolemMaintenance rules. The chest also keeps the bound golem's
 * UUID and a list of milestones still to award, both saved with the inventories, plus an ore
 * profile surveyed on demand and held in memory only.
 */
package mod.workling.content.equipment.andesiteGolem;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * A golem's chest: its storage, its personal supplies, the slot-2 tool,
 * the accessory, the construction rack and the farmer's sectors, and the
 * golem bound to it. The base of every golem chest.
 */
public class AndesiteGolemChestBlockEntity extends BlockEntity {
	public static final int STORAGE_SLOTS = 27;
	public static final int PERSONAL_SLOTS = 9;
	public static final int CONSTRUCTION_SLOTS = 9;

	/** One saved slot of a container. */
	private record SavedSlot(int slot, ItemStack stack) {
		/**
		 * Each saved slot is encoded as a Slot index with an Item stack, and the whole inventory
		 * is encoded as one list under a single key.
		 */
		static final Codec<List<SavedSlot>> LIST = RecordCodecBuilder.<SavedSlot>create(i -> i.group(
				Codec.INT.fieldOf("Slot").forGetter(SavedSlot::slot),
				ItemStack.CODEC.fieldOf("Item").forGetter(SavedSlot::stack)).apply(i, SavedSlot::new)).listOf();
	}

	/**
	 * Every inventory here is an Inventory, so a change to any of them marks the block entity
	 * changed and gets the chest saved.
	 */
	private final SimpleContainer container = new Inventory(STORAGE_SLOTS);
	private final SimpleContainer personal = new Inventory(PERSONAL_SLOTS);
	private final SimpleContainer tool = new Inventory(1);
	private final SimpleContainer accessory = new Inventory(1);
	private final SimpleContainer construction = new Inventory(CONSTRUCTION_SLOTS);
	private final SimpleContainer sectors = new Inventory(FarmerSectors.SLOTS);
	/** The inventories by their saved names. */
	protected final Map<String, SimpleContainer> inventories = new LinkedHashMap<>();
	/**
	 * Null until a golem is linked, and again after loading a save without a Golem entry.
	 */
	@Nullable
	private UUID golemId;
	/** Milestones earned here that are still to be awarded. */
	private final List<String> pendingMilestones = new ArrayList<>();
	/** The ores of a miner's chunk, surveyed when first asked for. */
	@Nullable
	private MinerOreProfile minerOreProfile;

	public AndesiteGolemChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
		inventories.put("Items", container);
		inventories.put("Personal", personal);
		inventories.put("Tool", tool);
		inventories.put("Accessory", accessory);
		inventories.put("Construction", construction);
		inventories.put("Sectors", sectors);
	}

	/** A container whose changes mark the chest changed. */
	protected class Inventory extends SimpleContainer {
		public Inventory(int size) {
			super(size);
		}

		@Override
		public void setChanged() {
			// Forwarding to the block entity is what marks the chunk for saving; SimpleContainer's
			// setItem calls setChanged, and insertInto calls it itself after growing a stack in
			// place.
			AndesiteGolemChestBlockEntity.this.setChanged();
		}
	}

	/** The golem kind this chest belongs to, from its block's id, e.g. "farmer" for farmer_golem_chest. */
	public String kindId() {
		String path = BuiltInRegistries.BLOCK.getKey(getBlockState().getBlock()).getPath();
		// A path without the suffix is returned whole, so a block named differently yields its
		// full path as the kind.
		return path.endsWith("_golem_chest") ? path.substring(0, path.length() - "_golem_chest".length()) : path;
	}

	public SimpleContainer getContainer() {
		return container;
	}

	public Container getPersonal() {
		return personal;
	}

	public Container getTool() {
		return tool;
	}

	public Container getAccessory() {
		return accessory;
	}

	/** The construction stock; for the delivery golem, its package rack. */
	public SimpleContainer getConstruction() {
		return construction;
	}

	/** The farmer's crop types, one per sector. */
	public Container getSectors() {
		return sectors;
	}

	// ---------------------------------------------------------------- rules

	/** The crops a farmer plants. */
	public static boolean isCropSeed(ItemStack stack) {
		return stack.is(Items.WHEAT_SEEDS) || stack.is(Items.CARROT) || stack.is(Items.POTATO)
				|| stack.is(Items.BEETROOT_SEEDS);
	}

	protected static String id(ItemStack stack) {
		return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
	}

	@Nullable
	public String jobToolId() {
		return GolemMaintenance.jobTool(kindId());
	}

	/** Whether the golem uses the item from its personal supplies. */
	public boolean usesPersonally(ItemStack stack) {
		// An empty stack is never used; otherwise either the kind's maintenance table or the
		// kind's job supplies decide.
		return !stack.isEmpty() && (GolemMaintenance.uses(kindId(), id(stack)) || isJobSupply(kindId(), stack));
	}

	/**
	 * What a worker's job uses up: a farmer's crop seeds, a lumberjack's saplings and mushrooms, a
	 * rancher's wheat.
	 */
	public static boolean isJobSupply(String kind, ItemStack stack) {
		return switch (kind) {
			case "farmer" -> isCropSeed(stack);
			// For the lumberjack this means any block item whose block's default state is in the
			// saplings tag, the mangrove propagule, or either small mushroom.
			case "lumberjack" -> stack.getItem() instanceof BlockItem item && (item.getBlock().defaultBlockState().is(BlockTags.SAPLINGS)
					|| item.getBlock() == Blocks.MANGROVE_PROPAGULE) || stack.is(Items.RED_MUSHROOM) || stack.is(Items.BROWN_MUSHROOM);
			case "rancher" -> stack.is(Items.WHEAT);
			default -> false;
		};
	}

	public boolean acceptsSlot2(ItemStack stack) {
		return !stack.isEmpty() && GolemMaintenance.slot2Accepts(kindId(), id(stack));
	}

	public boolean acceptsAccessory(ItemStack stack) {
		return GolemMaintenance.accessoryAccepts(kindId(), stack);
	}

	/** Whether the chest would store any of the item. */
	public boolean accepts(ItemStack stack) {
		// Only the storage inventory counts here, not the personal supplies or the other
		// inventories.
		return room(container, stack) > 0;
	}

	public boolean hasEmptySlot() {
		for (int i = 0; i < container.getContainerSize(); i++)
			if (container.getItem(i).isEmpty())
				return true;
		return false;
	}

	// ---------------------------------------------------------------- operations

	/** Stores the stack and returns what did not fit. */
	public ItemStack insert(ItemStack stack) {
		return insertInto(container, stack);
	}

	/** Puts the stack in the personal supplies, a slot-2 item in the empty slot 2; returns the rest. */
	public ItemStack insertPersonal(ItemStack stack) {
		// Slot 2 takes the stack only while that slot is empty. Whatever it leaves, or the whole
		// stack otherwise, goes to the personal supplies with no usesPersonally check.
		if (acceptsSlot2(stack) && tool.getItem(0).isEmpty())
			stack = insertInto(tool, stack);
		return insertInto(personal, stack);
	}

	/** Takes one matching item from the personal supplies, or empty. */
	public ItemStack takePersonal(Predicate<ItemStack> filter) {
		return takeOne(personal, filter);
	}

	/** Takes one matching item: personal supplies first, then storage. */
	public ItemStack takeMaintenance(Predicate<ItemStack> filter) {
		// The personal supplies are searched to the end before storage, so a matching item in
		// storage is only taken once none is left in the supplies.
		ItemStack taken = takeOne(personal, filter);
		return taken.isEmpty() ? takeOne(container, filter) : taken;
	}

	public int personalCount(Item item) {
		return personal.countItem(item);
	}

	// ---------------------------------------------------------------- stocker shares

	/** Whether a stocker supplies this golem with the item. */
	public boolean stockerUses(ItemStack stack) {
		return usesPersonally(stack) || acceptsSlot2(stack) || acceptsAccessory(stack);
	}

	/** How much of the item the golem holds where a stocker would put it. */
	public int stockerCount(ItemStack stack) {
		int count = 0;
		// Storage and construction are left out, and stacks must match in item and components, so
		// a worn tool and a fresh one are counted apart.
		for (Container c : List.of(personal, tool, accessory))
			for (int i = 0; i < c.getContainerSize(); i++)
				if (ItemStack.isSameItemSameComponents(c.getItem(i), stack))
					count += c.getItem(i).getCount();
		return count;
	}

	/** How much more of the item a stocker could hand this golem. */
	public int stockerRoom(ItemStack stack) {
		if (!stockerUses(stack))
			return 0;
		// An accessory can only go to the accessory slot, so its room is that slot's alone.
		// Otherwise personal room and slot-2 room add up: a supply that is also a slot-2 item,
		// with 40 free in the supplies and an empty slot 2 holding up to 64, gives 104.
		if (acceptsAccessory(stack))
			return room(accessory, stack);
		int room = usesPersonally(stack) ? room(personal, stack) : 0;
		return acceptsSlot2(stack) ? room + room(tool, stack) : room;
	}

	/** Takes the item from a stocker into its place; returns the rest. */
	public ItemStack insertFromStocker(ItemStack stack) {
		// Placement follows the same order stockerRoom counts in: accessory first, then an empty
		// slot 2, then the supplies. An item the golem does not use personally comes back whole,
		// minus anything slot 2 took.
		if (acceptsAccessory(stack))
			return insertInto(accessory, stack);
		if (acceptsSlot2(stack) && tool.getItem(0).isEmpty())
			stack = insertInto(tool, stack);
		return usesPersonally(stack) ? insertInto(personal, stack) : stack;
	}

	// ---------------------------------------------------------------- golem

	@Nullable
	public UUID getGolemId() {
		return golemId;
	}

	public void linkGolem(UUID golem) {
		// Replaces any earlier link, since the chest holds a single golem id.
		golemId = golem;
		setChanged();
	}

	/** The bound golem, when it is loaded. */
	@Nullable
	public AndesiteGolem getGolem() {
		if (golemId == null || level == null)
			return null;
		// Also null when no entity with that id is loaded in this level, or when the entity is not
		// an AndesiteGolem, so callers cannot tell an unloaded golem from an unbound one.
		return level.getEntity(golemId) instanceof AndesiteGolem golem ? golem : null;
	}

	public void markPendingMilestone(String id) {
		// Duplicates are ignored, and the chest is marked changed only when the list actually
		// grows.
		if (!pendingMilestones.contains(id)) {
			pendingMilestones.add(id);
			setChanged();
		}
	}

	/** Hands over the milestones still to be awarded, leaving none. */
	public List<String> takePendingMilestones() {
		// The list is copied before clearing, so the caller gets an immutable list that the clear
		// does not affect; with nothing pending, no change is marked.
		List<String> taken = List.copyOf(pendingMilestones);
		if (!taken.isEmpty()) {
			pendingMilestones.clear();
			setChanged();
		}
		return taken;
	}

	/** The ores in the ground of a miner chest's chunk; null for the chests of other golems. */
	@Nullable
	public MinerOreProfile getMinerOreProfile() {
		// Surveyed at most once per loaded chest. The profile is not saved, so it is surveyed
		// again after a reload; while the chest has no level it stays null and the survey is
		// retried on the next call.
		if (minerOreProfile == null && level != null && "miner".equals(kindId()))
			minerOreProfile = MinerOreProfile.survey(level, getBlockPos());
		return minerOreProfile;
	}

	// ---------------------------------------------------------------- helpers

	private static int limit(Container container, ItemStack stack) {
		// The smaller of the container's and the item's stack limits, e.g. 16 for ender pearls.
		return Math.min(container.getMaxStackSize(), stack.getMaxStackSize());
	}

	/** How much of the stack the container could take. */
	private static int room(Container container, ItemStack stack) {
		// Empty slots count a full limit and matching slots count the part of the limit still
		// free, never below zero for an overfull slot; other items add nothing. With a limit of
		// 64, one empty slot plus one slot holding 60 matching items gives 64 + 4 = 68.
		if (stack.isEmpty())
			return 0;
		int room = 0;
		for (int i = 0; i < container.getContainerSize(); i++) {
			ItemStack in = container.getItem(i);
			if (in.isEmpty())
				room += limit(container, stack);
			else if (ItemStack.isSameItemSameComponents(in, stack))
				room += Math.max(0, limit(container, stack) - in.getCount());
		}
		return room;
	}

	/** Fills matching stacks first, then empty slots; returns the rest. */
	private static ItemStack insertInto(Container container, ItemStack stack) {
		if (stack.isEmpty())
			return ItemStack.EMPTY;
		// Works on a copy, so the caller's stack is never changed.
		ItemStack rest = stack.copy();
		// Pass 0 tops up matching stacks and pass 1 fills empty slots, so stacks merge before new
		// slots are used. With a limit of 64, inserting 70 into a slot holding 60 matching items
		// plus one empty slot moves 4 in pass 0 and 64 in pass 1, returning 2.
		for (int pass = 0; pass < 2 && !rest.isEmpty(); pass++)
			for (int i = 0; i < container.getContainerSize() && !rest.isEmpty(); i++) {
				ItemStack in = container.getItem(i);
				if (pass == 0 && !in.isEmpty() && ItemStack.isSameItemSameComponents(in, rest)) {
					int moved = Math.min(rest.getCount(), limit(container, rest) - in.getCount());
					if (moved > 0) {
						// Growing the stack in place does not notify the container, hence the
						// explicit setChanged.
						in.grow(moved);
						rest.shrink(moved);
						container.setChanged();
					}
				} else if (pass == 1 && in.isEmpty()) {
					// split takes at most the limit off rest, so no empty slot receives more than
					// a full stack.
					container.setItem(i, rest.split(limit(container, rest)));
				}
			}
		// Returns EMPTY rather than a zero-count stack when everything fit.
		return rest.isEmpty() ? ItemStack.EMPTY : rest;
	}

	private static ItemStack takeOne(Container container, Predicate<ItemStack> filter) {
		for (int i = 0; i < container.getContainerSize(); i++)
			if (!container.getItem(i).isEmpty() && filter.test(container.getItem(i)))
				return container.removeItem(i, 1);
		return ItemStack.EMPTY;
	}

	private static List<SavedSlot> slots(Container container) {
		List<SavedSlot> slots = new ArrayList<>();
		for (int i = 0; i < container.getContainerSize(); i++)
			if (!container.getItem(i).isEmpty())
				slots.add(new SavedSlot(i, container.getItem(i)));
		return slots;
	}

	private static void fill(Container container, List<SavedSlot> slots) {
		// The container is cleared first, so slots missing from the list end up empty; entries
		// whose index falls outside this container are dropped without notice.
		container.clearContent();
		for (SavedSlot slot : slots)
			if (slot.slot() >= 0 && slot.slot() < container.getContainerSize())
				container.setItem(slot.slot(), slot.stack());
	}

	/** A removed chest drops everything it holds, as the game's chests do. */
	@Override
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {
		if (level != null)
			inventories.values().forEach(inventory -> Containers.dropContents(level, pos, inventory));
	}

	// ---------------------------------------------------------------- saving

	/** Writes every inventory into the tag. */
	public void writeInventory(CompoundTag tag, DynamicOps<Tag> ops) {
		// Uses the same keys and slot format as saveAdditional, but writes through an explicit
		// CompoundTag and DynamicOps.
		inventories.forEach((name, inventory) -> tag.store(name, SavedSlot.LIST, ops, slots(inventory)));
	}

	/** Reads every inventory the tag holds. */
	public void readInventory(CompoundTag tag, DynamicOps<Tag> ops) {
		// An inventory with no entry in the tag keeps what it holds, while one with an entry is
		// replaced by it.
		inventories.forEach((name, inventory) -> tag.read(name, SavedSlot.LIST, ops).ifPresent(s -> fill(inventory, s)));
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		inventories.forEach((name, inventory) -> output.store(name, SavedSlot.LIST, slots(inventory)));
		// Written only while a golem is linked.
		output.storeNullable("Golem", UUIDUtil.CODEC, golemId);
		output.store("PendingMilestones", Codec.STRING.listOf(), pendingMilestones);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		// As in readInventory, an inventory absent from the save keeps its current contents.
		inventories.forEach((name, inventory) -> input.read(name, SavedSlot.LIST).ifPresent(s -> fill(inventory, s)));
		golemId = input.read("Golem", UUIDUtil.CODEC).orElse(null);
		// Cleared first so that loading replaces the pending list instead of adding to it; with no
		// saved list it ends up empty.
		pendingMilestones.clear();
		input.read("PendingMilestones", Codec.STRING.listOf()).ifPresent(pendingMilestones::addAll);
	}
}
