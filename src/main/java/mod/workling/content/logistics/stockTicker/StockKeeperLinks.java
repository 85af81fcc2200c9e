/*
 * Links stock keepers to stock tickers in two stages. A keeper item first carries a link in its
 * custom data. Right-clicking a non-ticker block records that link per player in PLACING, and the
 * server's block place event then calls link on the placed block. Placed links are stored on the
 * ticker itself and mirrored in frogport fields and seat LINKED states, and every lookup goes back
 * to those records. The client tracks one stack it has just unlinked, so its tooltip drops the
 * link before the server's copy arrives.
 */
package mod.workling.content.logistics.stockTicker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mod.workling.AllTags.AllEntityTags;
import mod.workling.Workling;
import mod.workling.content.contraptions.actors.seat.SeatBlock;
import mod.workling.content.contraptions.actors.seat.SeatEntity;
import mod.workling.content.logistics.packagePort.frogport.FrogportBlock;
import mod.workling.content.logistics.packagePort.frogport.FrogportBlockEntity;
import mod.workling.content.processing.burner.BlazeBurnerBlock;
import mod.workling.content.processing.burner.BlazeBurnerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.jspecify.annotations.Nullable;

/**
 * Stock keepers are linked to their stock ticker, never found by standing next to it. A frogport, a
 * blaze burner or a seat is linked by clicking the ticker with its item, which then shines, and
 * placing it; a click into the air unlinks the item again. A linked frogport, a burner with a blaze
 * and a keeper animal sitting on a linked seat keep the ticker's stock.
 */
@EventBusSubscriber
public final class StockKeeperLinks {

	/** How far a keeper may be from its ticker, on each axis. */
	public static final int RANGE = 8;

	/** The item data that links a keeper item to a ticker: its position and dimension. */
	private static final String LINK = "StockKeeperLink";

	/** The ticker each player's linked keeper item was linked to when it went to be placed. */
	private static final Map<UUID, BlockPos> PLACING = new HashMap<>();

	/** The client's copy of an item it unlinked; its stale link data no longer counts. */
	private static @Nullable ItemStack clientUnlinked;

	private StockKeeperLinks() {}

	// --- placed keepers ---

	/** Links the keeper at the position to the ticker; returns the translation key of the outcome. */
	public static String link(Level level, BlockPos ticker, BlockPos keeper) {
		// Checks run in order: a missing ticker, a block that is not a keeper, then range. The
		// returned key lacks the mod id prefix, which callers add.
		if (!(level.getBlockEntity(ticker) instanceof StockTickerBlockEntity stbe))
			return "stock_keeper.no_ticker";
		if (!isKeeperBlock(level, keeper))
			return "stock_keeper.not_a_keeper";
		if (Math.max(Math.abs(ticker.getX() - keeper.getX()), Math.max(Math.abs(ticker.getY() - keeper.getY()),
			Math.abs(ticker.getZ() - keeper.getZ()))) > RANGE)
			return "stock_keeper.too_far";
		// A keeper serves one ticker: a new link replaces the old one.
		BlockPos previous = tickerOf(level, keeper);
		if (previous != null && level.getBlockEntity(previous) instanceof StockTickerBlockEntity old)
			old.removeKeeperLink(keeper);
		stbe.addKeeperLink(keeper);
		if (level.getBlockEntity(keeper) instanceof FrogportBlockEntity port) {
			// Stored as an immutable copy, since the position passed in may be a mutable one.
			port.stockTicker = ticker.immutable();
			port.setChanged();
		}
		BlockState state = level.getBlockState(keeper);
		if (state.getBlock() instanceof SeatBlock)
			level.setBlock(keeper, state.setValue(SeatBlock.LINKED, true), Block.UPDATE_ALL);
		return "stock_keeper.link_done";
	}

	/** Unlinks every keeper of the ticker: seats lose the linked look, frogports forget the ticker. */
	public static void unlinkAll(Level level, StockTickerBlockEntity ticker) {
		// Walks a snapshot, so removing links during the loop cannot disturb the iteration.
		for (BlockPos keeper : List.copyOf(ticker.getKeeperLinks())) {
			ticker.removeKeeperLink(keeper);
			BlockState state = level.getBlockState(keeper);
			if (state.getBlock() instanceof SeatBlock && state.getValue(SeatBlock.LINKED))
				level.setBlock(keeper, state.setValue(SeatBlock.LINKED, false), Block.UPDATE_ALL);
			// A frogport pointing at some other ticker keeps that pointer.
			if (level.getBlockEntity(keeper) instanceof FrogportBlockEntity port && ticker.getBlockPos().equals(port.stockTicker)) {
				port.stockTicker = null;
				port.setChanged();
			}
		}
	}

	/** The ticker within range that the keeper position is linked to, or null. */
	public static @Nullable BlockPos tickerOf(Level level, BlockPos keeper) {
		// Scans a 17×17×17 cube, 4913 positions, and takes the first ticker found in iteration
		// order. The ticker's own position is returned because the scan reuses one mutable
		// position.
		for (BlockPos pos : BlockPos.betweenClosed(keeper.offset(-RANGE, -RANGE, -RANGE), keeper.offset(RANGE, RANGE, RANGE)))
			if (level.getBlockEntity(pos) instanceof StockTickerBlockEntity stbe && stbe.getKeeperLinks().contains(keeper))
				return stbe.getBlockPos();
		return null;
	}

	/**
	 * The keeper a stock menu opened at the given place shows: the frogport or burner block entity or
	 * the seated animal linked there, or (opened at the ticker itself, {@code openedAt} null) the first
	 * linked keeper present. Null when no keeper is there.
	 */
	public static @Nullable Object pickKeeper(Level level, StockTickerBlockEntity ticker, @Nullable BlockPos openedAt) {
		// A menu opened at a linked keeper shows only that keeper, even when it is absent and the
		// result is null. A position that is not linked falls back to the first present keeper.
		if (openedAt != null && ticker.getKeeperLinks().contains(openedAt))
			return keeperAt(level, ticker.getBlockPos(), openedAt);
		for (BlockPos link : ticker.getKeeperLinks()) {
			Object keeper = keeperAt(level, ticker.getBlockPos(), link);
			if (keeper != null)
				return keeper;
		}
		return null;
	}

	private static @Nullable Object keeperAt(Level level, BlockPos ticker, BlockPos pos) {
		BlockEntity be = level.getBlockEntity(pos);
		if (be instanceof FrogportBlockEntity port)
			return ticker.equals(port.stockTicker) ? port : null;
		if (be instanceof BlazeBurnerBlockEntity burner)
			return level.getBlockState(pos).getValue(BlazeBurnerBlock.HEAT_LEVEL) != BlazeBurnerBlock.HeatLevel.NONE ? burner : null;
		Entity seated = SeatBlock.getSeated(level, pos);
		// Otherwise the place is taken as a seat, and the rider counts only if linkedSeat puts it
		// on exactly this position.
		return seated != null && pos.equals(linkedSeat(seated)) ? seated : null;
	}

	private static boolean isKeeperBlock(Level level, BlockPos pos) {
		BlockEntity be = level.getBlockEntity(pos);
		return be instanceof FrogportBlockEntity || be instanceof BlazeBurnerBlockEntity
			|| level.getBlockState(pos).getBlock() instanceof SeatBlock;
	}

	/** The linked seat a keeper animal sits on, or null for anyone else. */
	public static @Nullable BlockPos linkedSeat(Entity entity) {
		// The rider must be on a seat entity and belong to the keeper animal tag. The block at the
		// seat entity's position must then be a seat whose LINKED flag is set.
		if (!(entity.getVehicle() instanceof SeatEntity seat) || !AllEntityTags.STOCK_KEEPER_SEAT_ANIMALS.matches(entity))
			return null;
		BlockPos pos = seat.blockPosition();
		BlockState state = entity.level().getBlockState(pos);
		return state.getBlock() instanceof SeatBlock && state.getValue(SeatBlock.LINKED) ? pos : null;
	}

	/** A keeper animal on a seat linked to a ticker. */
	public static boolean isSeatKeeper(Entity entity) {
		// True whenever the interaction handler resolves a ticker position for the entity.
		return StockTickerInteractionHandler.getStockTickerPosition(entity) != null;
	}

	// --- keeper items ---

	private static boolean isKeeperItem(ItemStack stack) {
		return stack.getItem() instanceof BlockItem item && (item.getBlock() instanceof FrogportBlock
			|| item.getBlock() instanceof BlazeBurnerBlock || item.getBlock() instanceof SeatBlock);
	}

	/** Links the keeper item to the ticker; it shines while linked. */
	public static void linkItem(ItemStack stack, Level level, BlockPos ticker) {
		// Works on a copy of the existing custom data, so any other entries in it are kept.
		CompoundTag data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		CompoundTag link = new CompoundTag();
		link.putLong("Ticker", ticker.asLong());
		link.putString("Dimension", level.dimension().identifier().toString());
		data.put(LINK, link);
		stack.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
		stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
	}

	/** The ticker the item is linked to in this level's dimension, or null. */
	public static @Nullable BlockPos itemTicker(ItemStack stack, Level level) {
		CompoundTag link = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getCompoundOrEmpty(LINK);
		// A link from another dimension, or one with no dimension stored (read as ""), gives null.
		if (!link.getStringOr("Dimension", "").equals(level.dimension().identifier().toString()))
			return null;
		return link.getLong("Ticker").map(BlockPos::of).orElse(null);
	}

	public static boolean isLinkedItem(ItemStack stack) {
		// Only checks that the link key is present, in any dimension.
		return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().contains(LINK);
	}

	private static void unlinkItem(ItemStack stack) {
		CompoundTag data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		data.remove(LINK);
		// Removes the custom data component completely once nothing else is left in it, so the
		// stack is a plain block again.
		stack.set(DataComponents.CUSTOM_DATA, data.isEmpty() ? null : CustomData.of(data));
		stack.remove(DataComponents.ENCHANTMENT_GLINT_OVERRIDE);
	}

	/** A click into the air with a linked keeper item unlinks it: a plain block again. */
	@SubscribeEvent
	public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
		ItemStack stack = event.getItemStack();
		if (!isLinkedItem(stack))
			return;
		// The client only marks its own copy; the server edits the real stack, which then syncs
		// back.
		if (event.getLevel().isClientSide())
			onClientUnlink(stack, event.getLevel());
		else {
			unlinkItem(stack);
			event.getEntity().displayClientMessage(Component.translatable(Workling.ID + ".stock_keeper.item_unlinked"), true);
		}
		// Cancelled on both sides with SUCCESS, so the click does nothing else.
		event.setCanceled(true);
		event.setCancellationResult(InteractionResult.SUCCESS);
	}

	/** A click on a ticker with a keeper item links the item; a click elsewhere may place it. */
	@SubscribeEvent
	public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		ItemStack stack = event.getItemStack();
		if (!isKeeperItem(stack))
			return;
		Level level = event.getLevel();
		// Any other block lets the event go on as a possible placement, after noting the item's
		// link first.
		if (!(level.getBlockEntity(event.getPos()) instanceof StockTickerBlockEntity)) {
			beforePlace(event.getEntity(), stack);
			return;
		}
		if (!level.isClientSide()) {
			// Only the server writes the link. Both sides cancel, so the ticker is not used and
			// the item is not placed.
			linkItem(stack, level, event.getPos());
			event.getEntity().displayClientMessage(Component.translatable(Workling.ID + ".stock_keeper.item_linked"), true);
		}
		event.setCanceled(true);
		event.setCancellationResult(InteractionResult.SUCCESS);
	}

	/**
	 * Notes the ticker the player's item is linked to before it is placed, as the placed stack may be
	 * used up by then; an unlinked item notes none.
	 */
	public static void beforePlace(Player player, ItemStack stack) {
		BlockPos ticker = itemTicker(stack, player.level());
		// Clearing the entry here stops an earlier linked placement from applying to this unlinked
		// one.
		if (ticker == null)
			PLACING.remove(player.getUUID());
		else
			PLACING.put(player.getUUID(), ticker);
	}

	/** A keeper placed from a linked item is linked to its ticker. */
	@SubscribeEvent
	public static void onPlace(BlockEvent.EntityPlaceEvent event) {
		if (!(event.getEntity() instanceof Player player) || !(event.getLevel() instanceof Level level) || level.isClientSide())
			return;
		// Removing the entry consumes it, whether or not the placed block turns out to be a
		// keeper.
		BlockPos ticker = PLACING.remove(player.getUUID());
		if (ticker != null && isKeeperBlock(level, event.getPos()))
			player.displayClientMessage(Component.translatable(Workling.ID + "." + link(level, ticker, event.getPos())), true);
	}

	// --- the client's view of linked items ---

	public static void resetClient() {
		// Called on logout, so a reference from one session does not carry into the next.
		clientUnlinked = null;
	}

	/** The ticker the client shows for the item, or null: none for a copy it has unlinked. */
	public static @Nullable BlockPos resolveClientActive(ItemStack stack, Level level) {
		// When the server's updated copy arrives it is a different object, so its now missing link
		// is read normally.
		return stack == clientUnlinked ? null : itemTicker(stack, level);
	}

	/** The client unlinked the item: its copy keeps the link data until the server's copy arrives. */
	public static void onClientUnlink(ItemStack stack, Level level) {
		// Only this reference is kept; the stack's data is left untouched on the client.
		clientUnlinked = stack;
	}

	@EventBusSubscriber(Dist.CLIENT)
	public static final class Client {

		private Client() {}

		/** A linked keeper item's tooltip names its ticker. */
		@SubscribeEvent
		public static void onTooltip(ItemTooltipEvent event) {
			Player player = event.getEntity();
			// No player means no tooltip line.
			BlockPos ticker = player == null ? null : resolveClientActive(event.getItemStack(), player.level());
			if (ticker != null)
				event.getToolTip().add(Component.translatable(Workling.ID + ".stock_keeper.linked_to", ticker.getX(), ticker.getY(), ticker.getZ()));
		}

		@SubscribeEvent
		public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
			resetClient();
		}
	}
}
