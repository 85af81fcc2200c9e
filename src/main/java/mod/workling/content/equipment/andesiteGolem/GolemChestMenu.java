/*
 * Builds one container menu over a golem chest's several containers. Every tab's slots are added
 * up front and hidden by TabSlot.isActive unless their tab is selected, so slot indices never
 * change when the tab does. The server builds the menu straight from the chest. The client
 * rebuilds the same layout from a blank chest of the same block state plus the extra data that
 * writeClientData sent, so both sides add slots in the same order. Chest-side slots come first,
 * and chestSlots marks where the player's inventory starts, which quickMoveStack relies on.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mod.workling.content.equipment.deliveryGolem.DeliveryDirectory;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The golem chest menu. Its tabs show the chest's storage (Baú), the golem's
 * own supplies (Golem), the farmer's sectors, the courier's packages and
 * addresses and the Stocker's stock to hand out (Envio); the outfit row with
 * slot 2 and the accessory shows on every tab.
 * The chest's slots come first, then the player's.
 */
public class GolemChestMenu extends AbstractContainerMenu {
	/**
	 * Tab ordinals double as the menu button ids in clickMenuButton, so reordering the constants
	 * changes which button selects which tab.
	 */
	public enum Tab {
		BAU, GOLEM, SETORES, PACOTES, ENDERECOS, ENVIO
	}

	public final AndesiteGolemChestBlockEntity chest;
	/** The tabs this chest's golem kind shows. */
	public final List<Tab> tabs = new ArrayList<>();
	/**
	 * Both sides start on BAU, and only clickMenuButton changes it.
	 */
	public Tab tab = Tab.BAU;
	/** The addresses a courier's chest lists: players and named golems. */
	public final List<DeliveryDirectory.Entry> directory = new ArrayList<>();
	/** How many of the menu's slots belong to the chest. */
	public final int chestSlots;
	/** The ores of a miner chest's chunk; null for other golems' chests. */
	@Nullable
	public MinerOreProfile survey;

	/**
	 * The client's menu, over a blank chest of the server's block that the
	 * server's slot updates fill, with what only the server knows from
	 * {@link #writeClientData}.
	 */
	public GolemChestMenu(MenuType<?> type, int containerId, Inventory inventory, RegistryFriendlyByteBuf data) {
		// Reads in exactly the order writeClientData writes: the block state id, then the
		// directory, then the optional survey. The delegated constructor sets survey from the
		// blank chest, and the read below replaces it when the server sent one.
		this(type, containerId, inventory, blankChest(Block.stateById(data.readVarInt())));
		// The blank chest has no server level, so addresses added nothing in the delegated
		// constructor and this list holds only what the server wrote.
		directory.addAll(DeliveryDirectory.read(data));
		if (data.readBoolean()) {
			Map<String, Integer> counts = new LinkedHashMap<>();
			// A count prefix, then name and count pairs. LinkedHashMap keeps the server's order,
			// and the 64-character cap on names matches the write side.
			for (int i = data.readVarInt(); i > 0; i--)
				counts.put(data.readUtf(64), data.readVarInt());
			survey = new MinerOreProfile(counts);
		}
	}

	/**
	 * The cast requires the state to be of an AndesiteGolemChestBlock whose new block entity is an
	 * AndesiteGolemChestBlockEntity; any other block throws ClassCastException.
	 */
	private static AndesiteGolemChestBlockEntity blankChest(BlockState state) {
		return (AndesiteGolemChestBlockEntity) ((AndesiteGolemChestBlock) state.getBlock()).newBlockEntity(BlockPos.ZERO, state);
	}

	/** What the client's menu reads: the chest's block, the addresses and the miner's survey. */
	public static void writeClientData(RegistryFriendlyByteBuf data, AndesiteGolemChestBlockEntity chest) {
		// The block state id lets the client build a chest of the same kind, and so the same tabs
		// and slots.
		data.writeVarInt(Block.getId(chest.getBlockState()));
		DeliveryDirectory.write(data, addresses(chest));
		MinerOreProfile survey = chest.getMinerOreProfile();
		// A presence flag comes before the survey, so a null profile costs one boolean.
		data.writeBoolean(survey != null);
		if (survey != null) {
			data.writeVarInt(survey.counts().size());
			// writeUtf returns the buffer, so the count is chained onto it.
			survey.counts().forEach((ore, count) -> data.writeUtf(ore, 64).writeVarInt(count));
		}
	}

	/** The addresses a courier's chest lists, as the server knows them. */
	private static List<DeliveryDirectory.Entry> addresses(AndesiteGolemChestBlockEntity chest) {
		// Only kinds with an accessory slot list addresses, and only on a server, where the
		// server's directory can be read. Otherwise the list is empty.
		return GolemMaintenance.hasAccessorySlot(chest.kindId()) && chest.getLevel() instanceof ServerLevel level
				? DeliveryDirectory.listing(level.getServer()) : List.of();
	}

	public GolemChestMenu(MenuType<?> type, int containerId, Inventory inventory, AndesiteGolemChestBlockEntity chest) {
		super(type, containerId);
		this.chest = chest;
		survey = chest.getMinerOreProfile();
		String kind = chest.kindId();
		tabs.add(Tab.BAU);
		tabs.add(Tab.GOLEM);
		// BAU and GOLEM are always present and come first, so the chest's storage starts at menu
		// index 0.
		grid(Tab.BAU, chest.getContainer());
		grid(Tab.GOLEM, chest.getPersonal());
		if ("farmer".equals(kind)) {
			tabs.add(Tab.SETORES);
			// Adds one slot per sector cell in a single row at y 36, each holding one accepted
			// item. For example, cell 2 sits at x 44.
			for (int i = 0; i < chest.getSectors().getContainerSize(); i++)
				addSlot(new TabSlot(Tab.SETORES, chest.getSectors(), i, 8 + i * 18, 36) {
					@Override
					public boolean mayPlace(ItemStack stack) {
						return FarmerSectors.accepts(stack);
					}

					@Override
					public int getMaxStackSize() {
						return 1;
					}
				});
		}
		// Accessory-slot kinds also get the package and address tabs, with the packages held in
		// the chest's construction container.
		if (GolemMaintenance.hasAccessorySlot(kind)) {
			tabs.add(Tab.PACOTES);
			tabs.add(Tab.ENDERECOS);
			grid(Tab.PACOTES, chest.getConstruction());
			// On the server this fills the directory. On the client it adds nothing, and the read
			// after the delegated constructor supplies the addresses.
			directory.addAll(addresses(chest));
		}
		// A stocker chest is recognised by its block entity type, not by its kind id.
		if (chest instanceof RedstoneGolemChestBlockEntity stocker) {
			tabs.add(Tab.ENVIO);
			// Lays the cells out nine to a row: index i goes to column i % 9 and row i / 9. For
			// example, i = 10 sits at x 26, y 54.
			for (int i = 0; i < stocker.getDistribution().getContainerSize(); i++)
				addSlot(new TabSlot(Tab.ENVIO, stocker.getDistribution(), i, 8 + i % 9 * 18, 36 + i / 9 * 18) {
					@Override
					public boolean mayPlace(ItemStack stack) {
						return RedstoneGolemChestBlockEntity.distributable(stack);
					}
				});
		}
		// The outfit row: slot 2, then the accessory as the third cell.
		if (GolemMaintenance.slot2Closed(kind))
			addSlot(new LockedSlot(chest.getTool(), 0, 42, 16));
		else
			addSlot(new ToolSlot(chest.getTool(), 0, 42, 16, kind));
		// Neither outfit slot is a TabSlot, so both stay active on every tab. Slot 2 sits at x 42
		// and the accessory one cell further at x 60.
		if (GolemMaintenance.hasAccessorySlot(kind))
			addSlot(new AccessorySlot(chest, 60, 16));
		// Counted after every chest-side slot is added, so it equals the index of the first player
		// slot.
		chestSlots = slots.size();
		// The main inventory is player slots 9 to 35, in three rows from y 104.
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 9; col++)
				addSlot(new Slot(inventory, 9 + row * 9 + col, 8 + col * 18, 104 + row * 18));
		// The hotbar, player slots 0 to 8, goes last at y 162.
		for (int col = 0; col < 9; col++)
			addSlot(new Slot(inventory, col, 8 + col * 18, 162));
	}

	/**
	 * Lays a container out in rows of nine from (8, 36), the same origin every tab uses, since
	 * only one tab's slots show at a time.
	 */
	private void grid(Tab tab, Container container) {
		for (int i = 0; i < container.getContainerSize(); i++)
			addSlot(new TabSlot(tab, container, i, 8 + i % 9 * 18, 36 + i / 9 * 18));
	}

	/** Selects the tab whose ordinal is the button id. */
	@Override
	public boolean clickMenuButton(Player player, int id) {
		// Rejects ids that are out of range or belong to a tab this chest's kind lacks, so a
		// hidden tab's slots cannot be selected.
		if (id < 0 || id >= Tab.values().length || !tabs.contains(Tab.values()[id]))
			return false;
		tab = Tab.values()[id];
		return true;
	}

	/** Moves a stack between the chest's shown slots and the player's. */
	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		Slot from = slots.get(index);
		if (!from.hasItem())
			return ItemStack.EMPTY;
		ItemStack stack = from.getItem();
		// The copy is taken before anything moves, so the return value can show whether anything
		// moved.
		ItemStack before = stack.copy();
		boolean fromChest = index < chestSlots;
		// Runs two passes: the first only tops up matching stacks and the second only fills empty
		// slots, so partial stacks are merged before new slots are used.
		for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++)
			for (Slot to : slots) {
				if (stack.isEmpty())
					break;
				// Skips slots on the same side, slots hidden on another tab and slots that refuse
				// the item, so a shift-click only reaches the shown tab and the outfit row.
				if ((to.index < chestSlots) == fromChest || !to.isActive() || !to.mayPlace(stack))
					continue;
				ItemStack in = to.getItem();
				// The slot's limit for this item, which takes in the lowered maximum of ToolSlot,
				// AccessorySlot and the sector slots.
				int limit = to.getMaxStackSize(stack);
				if (pass == 0 && !in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack)) {
					// For example, moving 40 onto a stack of 50 with a limit of 64 moves 14 and
					// leaves 26 behind.
					int moved = Math.min(stack.getCount(), limit - in.getCount());
					if (moved > 0) {
						in.grow(moved);
						stack.shrink(moved);
						to.setChanged();
					}
				} else if (pass == 1 && in.isEmpty()) {
					// split takes at most limit items off the moving stack and shrinks it by that
					// many.
					to.set(stack.split(limit));
				}
			}
		from.setChanged();
		// EMPTY means nothing moved; otherwise the stack as it was before the move is returned.
		return stack.getCount() == before.getCount() ? ItemStack.EMPTY : before;
	}

	@Override
	public boolean stillValid(Player player) {
		// 64 is 8 blocks squared, measured to the centre of the chest's block.
		return !chest.isRemoved() && player.distanceToSqr(Vec3.atCenterOf(chest.getBlockPos())) <= 64;
	}

	/** A slot shown only on its tab. */
	public class TabSlot extends Slot {
		private final Tab shownOn;

		public TabSlot(Tab shownOn, Container container, int slot, int x, int y) {
			super(container, slot, x, y);
			this.shownOn = shownOn;
		}

		@Override
		public boolean isActive() {
			// Reads the outer menu's current tab, which is why TabSlot is an inner class.
			return tab == shownOn;
		}
	}

	/** Slot 2: the one item the golem kind takes there. */
	public static class ToolSlot extends Slot {
		private final String kind;

		public ToolSlot(Container container, int slot, int x, int y, String kind) {
			super(container, slot, x, y);
			this.kind = kind;
		}

		@Override
		public boolean mayPlace(ItemStack stack) {
			// The item's registry id string decides, and empty stacks are refused.
			return !stack.isEmpty() && GolemMaintenance.slot2Accepts(kind,
					net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
		}

		@Override
		public int getMaxStackSize() {
			// How many items slot 2 holds depends on the golem kind.
			return GolemMaintenance.slot2MaxStack(kind);
		}
	}

	/** A closed slot 2: nothing goes in or comes out. */
	public static class LockedSlot extends Slot {
		public LockedSlot(Container container, int slot, int x, int y) {
			super(container, slot, x, y);
		}

		@Override
		public boolean mayPlace(ItemStack stack) {
			// Refused for every item, so quickMoveStack never moves anything into it either.
			return false;
		}

		@Override
		public boolean mayPickup(Player player) {
			return false;
		}
	}

	/** The accessory: a single andesite plated boat. */
	public static class AccessorySlot extends Slot {
		private final AndesiteGolemChestBlockEntity chest;

		public AccessorySlot(AndesiteGolemChestBlockEntity chest, int x, int y) {
			super(chest.getAccessory(), 0, x, y);
			this.chest = chest;
		}

		@Override
		public boolean mayPlace(ItemStack stack) {
			// The chest decides which items count as an accessory.
			return chest.acceptsAccessory(stack);
		}

		@Override
		public int getMaxStackSize() {
			return 1;
		}
	}
}
