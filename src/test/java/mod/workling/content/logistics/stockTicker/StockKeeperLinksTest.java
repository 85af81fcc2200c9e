/*
 * Exercises the rule that seats and blaze burners keep stock for a stock ticker only through a
 * link made by StockKeeperLinks.link, and what depends on that link: held keeper items, who may
 * sit on a linked seat, baby keepers' age and the keeper hat. Before each test, level() builds a
 * fresh server with a stock ticker at TICKER and an unlinked red seat at SEAT, so tests share no
 * state. Players act either through posted NeoForge events (click, place) or through the block's
 * useItemOn (use). Time moves only by server.tickServer().
 */
package mod.workling.content.logistics.stockTicker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;

import com.mojang.authlib.GameProfile;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.AllPartialModels;
import mod.workling.StandInMod;
import mod.workling.AllTags.AllEntityTags;
import mod.workling.content.contraptions.actors.seat.SeatBlock;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.hats.HatRenderData;
import mod.workling.content.equipment.hats.KeeperHats;
import mod.workling.content.processing.burner.BlazeBurnerBlock;
import mod.workling.content.processing.burner.BlazeBurnerBlockEntity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Stock keepers linked to their ticker: seats, burners, keeper items, the keeper animals and their hat. */
class StockKeeperLinksTest {

	/**
	 * Three blocks apart along x; the first test shows this distance links, so it lies within
	 * StockKeeperLinks.RANGE.
	 */
	static final BlockPos TICKER = new BlockPos(0, 64, 0);
	static final BlockPos SEAT = new BlockPos(3, 64, 0);

	MinecraftServer server;
	ServerLevel level;

	@BeforeEach
	void level() {
		StandInMod.load();
		server = new MinecraftServer();
		level = server.overworld();
		// The seat starts unlinked, which several tests check before they link it.
		level.setBlock(TICKER, AllBlocks.STOCK_TICKER.getDefaultState(), Block.UPDATE_ALL);
		level.setBlock(SEAT, AllBlocks.SEATS.get(DyeColor.RED).getDefaultState(), Block.UPDATE_ALL);
	}

	StockTickerBlockEntity ticker() {
		return (StockTickerBlockEntity) level.getBlockEntity(TICKER);
	}

	/**
	 * Sits a new cow on the seat without linking it, so whether it is a keeper is up to each
	 * test's own link call.
	 */
	Cow seatedCow(BlockPos seat) {
		Cow cow = EntityTypes.COW.spawn(level, seat, EntitySpawnReason.TRIGGERED);
		SeatBlock.sitDown(level, seat, cow);
		return cow;
	}

	@Test
	void anAnimalOnALinkedSeatKeepsTheStockUntilTheTickerGoes() {
		StockTickerBlockEntity ticker = ticker();
		Cow cow = seatedCow(SEAT);
		// On success, link returns this key and sets the seat's LINKED property, and the ticker at
		// once counts the seated cow as its keeper.
		assertEquals("stock_keeper.link_done", StockKeeperLinks.link(level, TICKER, SEAT));
		assertTrue(level.getBlockState(SEAT).getValue(SeatBlock.LINKED));
		assertTrue(ticker.isKeeperPresent());
		assertSame(cow, StockKeeperLinks.pickKeeper(level, ticker, SEAT));
		assertEquals(TICKER, StockTickerInteractionHandler.getStockTickerPosition(cow));

		// Removing the ticker undoes the link from the seat's side too: LINKED clears, the ticker
		// object held from before reports no keeper, and the cow resolves to no ticker.
		level.setBlock(TICKER, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
		assertFalse(level.getBlockState(SEAT).getValue(SeatBlock.LINKED));
		assertFalse(ticker.isKeeperPresent());
		assertNull(StockTickerInteractionHandler.getStockTickerPosition(cow));
	}

	@Test
	void keepersCountOnlyThroughTheirLink() {
		StockTickerBlockEntity ticker = ticker();
		// far lies RANGE + 1 blocks west of the ticker, one block past the range.
		BlockPos seat = TICKER.east(), burner = TICKER.south(), far = TICKER.offset(-StockKeeperLinks.RANGE - 1, 0, 0);
		level.setBlock(seat, AllBlocks.SEATS.get(DyeColor.BLUE).getDefaultState(), Block.UPDATE_ALL);
		level.setBlock(burner, AllBlocks.BLAZE_BURNER.getDefaultState(), Block.UPDATE_ALL);
		// The cow's seat is next to the ticker but is never linked in this test.
		Cow cow = seatedCow(seat);
		assertFalse(ticker.isKeeperPresent(), "next to the ticker without a link");
		assertNull(StockTickerInteractionHandler.getStockTickerPosition(cow));
		assertNull(BlazeBurnerBlockEntity.getStockTicker(level, burner));

		// A linked burner keeps stock only with a blaze in it; an empty linked seat keeps none.
		StockKeeperLinks.link(level, TICKER, burner);
		// This links SEAT, where nothing sits, not the cow's seat.
		StockKeeperLinks.link(level, TICKER, SEAT);
		assertEquals(TICKER, BlazeBurnerBlockEntity.getStockTicker(level, burner));
		assertFalse(ticker.isKeeperPresent());
		// Setting HEAT_LEVEL to SMOULDERING makes the burner the keeper that pickKeeper finds,
		// even when it is given a null seat.
		level.setBlock(burner, level.getBlockState(burner).setValue(BlazeBurnerBlock.HEAT_LEVEL, BlazeBurnerBlock.HeatLevel.SMOULDERING), Block.UPDATE_ALL);
		assertInstanceOf(BlazeBurnerBlockEntity.class, StockKeeperLinks.pickKeeper(level, ticker, null));

		level.setBlock(far, AllBlocks.SEATS.get(DyeColor.BLUE).getDefaultState(), Block.UPDATE_ALL);
		assertEquals("stock_keeper.too_far", StockKeeperLinks.link(level, TICKER, far));
		// Nothing was placed above the ticker, so that link is refused; failed links add nothing
		// to getKeeperLinks.
		assertEquals("stock_keeper.not_a_keeper", StockKeeperLinks.link(level, TICKER, TICKER.above()));
		assertFalse(ticker.getKeeperLinks().contains(far));
	}

	@Test
	void anUnlinkedKeeperItemIsAPlainBlockAgain() {
		ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "keeper"), ClientInformation.createDefault());
		ItemStack seat = AllBlocks.SEATS.get(DyeColor.RED).asStack(2);
		player.setItemInHand(InteractionHand.MAIN_HAND, seat);
		// Right-clicking the ticker with the seat stack marks the stack itself, which then shows
		// foil and resolves to TICKER.
		click(player, TICKER);
		assertTrue(seat.hasFoil());
		assertEquals(TICKER, StockKeeperLinks.itemTicker(seat, level));

		// The copy, taken while the stack is linked, plays the client's stack and still resolves
		// to TICKER after resetClient.
		ItemStack clientCopy = seat.copy();
		StockKeeperLinks.resetClient();
		assertEquals(TICKER, StockKeeperLinks.resolveClientActive(clientCopy, level));
		// A right-click in the air is cancelled and unlinks the server stack; onClientUnlink then
		// makes the client copy resolve to null.
		PlayerInteractEvent.RightClickItem air = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND));
		StockKeeperLinks.onClientUnlink(clientCopy, level);
		assertTrue(air.isCanceled());
		assertFalse(StockKeeperLinks.isLinkedItem(seat) || seat.hasFoil());
		assertNull(StockKeeperLinks.resolveClientActive(clientCopy, level));

		BlockPos plain = place(player, new BlockPos(5, 64, 2));
		assertFalse(level.getBlockState(plain).getValue(SeatBlock.LINKED));
		assertFalse(ticker().getKeeperLinks().contains(plain));

		// Clicking the ticker again relinks the same stack, so the next seat it places is LINKED
		// and listed by the ticker.
		click(player, TICKER);
		BlockPos linked = place(player, new BlockPos(5, 64, 4));
		assertTrue(level.getBlockState(linked).getValue(SeatBlock.LINKED));
		assertTrue(ticker().getKeeperLinks().contains(linked));
	}

	@Test
	void aLinkedSeatIsItsKeepersAndNoSeatTakesAGolem() {
		ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "sitter"), ClientInformation.createDefault());
		BlockPos plain = SEAT.offset(0, 0, 2);
		level.setBlock(plain, AllBlocks.SEATS.get(DyeColor.RED).getDefaultState(), Block.UPDATE_ALL);
		StockKeeperLinks.link(level, TICKER, SEAT);
		// An empty linked seat turns the player away without seating them; with a cow on it, use
		// returns SUCCESS but the cow keeps the seat.
		assertEquals(InteractionResult.TRY_WITH_EMPTY_HAND, use(player, SEAT));
		assertFalse(player.isPassenger());
		Cow cow = seatedCow(SEAT);
		assertEquals(InteractionResult.SUCCESS, use(player, SEAT));
		assertTrue(cow.isPassenger());

		AndesiteGolem golem = AllEntityTypes.ANDESITE_GOLEM.get().spawn(level, plain, EntitySpawnReason.TRIGGERED);
		// No seat takes a golem: sitDown leaves it unseated even on the plain seat, which then
		// still takes the player.
		assertFalse(SeatBlock.canBePickedUp(golem));
		SeatBlock.sitDown(level, plain, golem);
		assertFalse(golem.isPassenger());
		assertEquals(InteractionResult.SUCCESS, use(player, plain));
		assertTrue(player.isPassenger());
	}

	@Test
	void anAnimalWalkedOntoAFreeSeatSitsOnIt() {
		Cow cow = EntityTypes.COW.spawn(level, SEAT.offset(0, 0, 3), EntitySpawnReason.TRIGGERED);
		// The walk starts three blocks away along z and must step onto the seat without a jump, so
		// the seat's top must be within the cow's step height.
		double top = level.getBlockState(SEAT).getCollisionShape(level, SEAT).max(Direction.Axis.Y);
		assertTrue(top <= cow.getAttributeValue(Attributes.STEP_HEIGHT), "a seat is within a step of the ground beside it");
		cow.getNavigation().moveTo(SEAT.getX() + .5, SEAT.getY() + top, SEAT.getZ() + .5, 1);
		// Forty ticks, two seconds at twenty ticks a second, allow for the walk; arriving alone
		// must seat the cow, with no sitDown call.
		for (int i = 0; i < 40; i++)
			server.tickServer();
		assertSame(cow, SeatBlock.getSeated(level, SEAT));
	}

	/**
	 * Calls useItemOn on the block state with an empty hand on the top face, so no interaction
	 * event is posted.
	 */
	InteractionResult use(ServerPlayer player, BlockPos pos) {
		return level.getBlockState(pos).useItemOn(ItemStack.EMPTY, level, player, InteractionHand.MAIN_HAND,
			new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
	}

	/**
	 * Posts only the event; the block's own use does not run, so only event handlers react.
	 */
	void click(ServerPlayer player, BlockPos pos) {
		NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos,
			new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
	}

	/** The player clicks the ground below the place with the held seat, which is then placed there. */
	BlockPos place(ServerPlayer player, BlockPos at) {
		click(player, at.below());
		// The seat is set before the event is posted, so handlers find it at the snapshot
		// position; stone is passed as the block it was placed against.
		level.setBlock(at, AllBlocks.SEATS.get(DyeColor.RED).getDefaultState(), Block.UPDATE_ALL);
		NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(BlockSnapshot.create(level.dimension(), level, at),
			Blocks.STONE.defaultBlockState(), player));
		return at;
	}

	@Test
	void theKeeperAnimalsAreTheTwentyFourWithHatPlaces() {
		// Every registered entity type is matched against the tag; each of the 24 must create an
		// Animal and have a hat place.
		List<EntityType<?>> animals = BuiltInRegistries.ENTITY_TYPE.stream().filter(AllEntityTags.STOCK_KEEPER_SEAT_ANIMALS::matches).toList();
		assertEquals(24, animals.size());
		for (EntityType<?> type : animals) {
			assertInstanceOf(Animal.class, type.create(level, EntitySpawnReason.TRIGGERED), type.toString());
			assertTrue(KeeperHats.of(type, false) != null, type + " has no hat place");
		}
		for (EntityType<?> other : List.of(EntityTypes.FROG, EntityTypes.STRIDER, EntityTypes.SKELETON_HORSE, EntityTypes.VILLAGER))
			assertFalse(AllEntityTags.STOCK_KEEPER_SEAT_ANIMALS.matches(other), other + " is in the tag");
	}

	@Test
	void aBabyKeeperKeepsItsAgeAndStartsOverOffTheSeat() {
		StockKeeperLinks.link(level, TICKER, SEAT);
		Cow baby = seatedCow(SEAT);
		// A negative age makes the cow a baby; it counts as held only after a tick on the linked
		// seat, and the tick after ageUp restores -200.
		baby.setAge(-200);
		server.tickServer();
		assertTrue(KeeperBabies.isHeld(baby));
		baby.ageUp(600);
		server.tickServer();
		assertEquals(-200, baby.getAge());

		// Off the seat it is released on the next tick, and its age starts over at BABY_START_AGE.
		baby.stopRiding();
		server.tickServer();
		assertFalse(KeeperBabies.isHeld(baby));
		assertEquals(AgeableMob.BABY_START_AGE, baby.getAge());
	}

	@Test
	@SuppressWarnings("unchecked")
	void aKeeperAnimalWearsTheKeeperHatAtItsPlace() {
		RegisterRenderStateModifiersEvent event = new RegisterRenderStateModifiersEvent();
		HatRenderData.registerModifier(event);
		// Takes the first entity modifier registered on the event, the one registerModifier added.
		BiConsumer<Entity, EntityRenderState> modifier = (BiConsumer<Entity, EntityRenderState>) event.entityModifiers().get(0).modifier();
		Cow baby = seatedCow(SEAT);
		baby.setAge(-100);
		LivingEntityRenderState state = new LivingEntityRenderState();
		modifier.accept(baby, state);
		assertNull(HatRenderData.of(state), "on a seat that is not linked");

		StockKeeperLinks.link(level, TICKER, SEAT);
		// The same render state is filled again after linking and now carries the blaze keeper hat
		// and the cow's keeper hat place.
		modifier.accept(baby, state);
		assertSame(AllPartialModels.BLAZE_KEEPER_HAT, HatRenderData.of(state).hat());
		assertSame(KeeperHats.of(EntityTypes.COW, true), HatRenderData.of(state).keeper());
	}
}
