package mod.workling.infrastructure.gametest.tests;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Function;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.content.contraptions.actors.seat.SeatBlock;
import mod.workling.content.equipment.andesiteGolem.GolemNames;
import mod.workling.content.equipment.deliveryGolem.DeliveryDirectory;
import mod.workling.content.equipment.deliveryGolem.DeliveryGolemRules;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolem;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlock;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlockEntity;
import mod.workling.content.logistics.packagePort.frogport.FrogportBlockEntity;
import mod.workling.content.logistics.stockTicker.StockKeeperLinks;
import mod.workling.content.logistics.stockTicker.StockTickerBlockEntity;
import mod.workling.content.processing.burner.BlazeBurnerBlock;
import mod.workling.content.processing.burner.BlazeBurnerBlockEntity;
import mod.workling.foundation.utility.RegistryNbt;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.feline.Cat;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * A Redstone Golem's name is unique, a golem address is told apart from a
 * player address, and the stock menu shows the Stock Keeper it was opened at:
 * the burner, the Frogport and linked seats count as keepers too.
 */
@GameTestGroup(path = "regressions")
public class TestRelease0263Names {

	private static void finish(WorklingGameTestHelper helper, List<String> problems) {
		if (!problems.isEmpty()) {
			helper.fail(problems.size() + " problems: " + String.join("; ", problems));
		} else {
			helper.succeed();
		}
	}

	/** Keeps a test's names from meeting the leftovers of the last run. */
	private static String stamp(WorklingGameTestHelper helper) {
		// Worked example: a test placed at absolute x 48 at game time 1200 gives "48_1200". Names
		// then differ between placements and runs, since GolemNames outlives a single test.
		return helper.absolutePos(BlockPos.ZERO).getX() + "_" + helper.getLevel().getGameTime();
	}

	private static RedstoneGolem golem(WorklingGameTestHelper helper, BlockPos at) {
		// No AI, so the golems stay where they were spawned while players interact with them.
		RedstoneGolem golem = helper.spawn(AllEntityTypes.REDSTONE_GOLEM.get(), at, EntitySpawnReason.TRIGGERED);
		golem.setNoAi(true);
		return golem;
	}

	private static ItemStack tag(String name) {
		ItemStack tag = new ItemStack(Items.NAME_TAG);
		tag.set(DataComponents.CUSTOM_NAME, Component.literal(name));
		return tag;
	}

	private static String nameOf(RedstoneGolem golem) {
		// Gives null for an unnamed golem, which the checks compare against.
		return golem.getCustomName() == null ? null : golem.getCustomName().getString();
	}

	// --- The Golem's name belongs to it alone. ---

	@GameTest(template = "empty_platform", timeoutTicks = 40)
	public static void nameTagRefusesANameAnotherGolemHas(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		String name = "Pablo " + stamp(helper);
		// A survival player, so a used name tag is taken from the hand.
		Player player = helper.makeMockServerPlayer(GameType.SURVIVAL);
		RedstoneGolem first = golem(helper, new BlockPos(1, 2, 1));
		RedstoneGolem second = golem(helper, new BlockPos(3, 2, 1));

		// The first takes the name and the tag is used up.
		player.setItemInHand(InteractionHand.MAIN_HAND, tag(name));
		player.interactOn(first, InteractionHand.MAIN_HAND, first.position());
		if (!name.equals(nameOf(first))) problems.add("first golem not named: " + nameOf(first));
		if (!player.getMainHandItem().isEmpty()) problems.add("first tag not used up");

		// The second refuses the same name, any case: nothing happens and its tag stays.
		player.setItemInHand(InteractionHand.MAIN_HAND, tag(name.toUpperCase(Locale.ROOT)));
		player.interactOn(second, InteractionHand.MAIN_HAND, second.position());
		if (nameOf(second) != null) problems.add("second golem took a used name: " + nameOf(second));
		// A count of 1 means the refused tag was not used up.
		if (player.getMainHandItem().getCount() != 1) problems.add("refused tag was used up");

		// Renaming to the name it already has is fine: that is not a collision.
		player.interactOn(first, InteractionHand.MAIN_HAND, first.position());
		if (!name.toUpperCase(Locale.ROOT).equals(nameOf(first)))
			problems.add("own name (other case) refused: " + nameOf(first));

		// The name is held by the golem alone.
		GolemNames names = GolemNames.get(helper.getLevel().getServer());
		// The lookup uses the original case, yet still finds the golem renamed to the upper-case
		// form.
		if (!first.getUUID().equals(names.holder(name))) problems.add("holder " + names.holder(name));

		// When it dies, the name is free again.
		first.kill(helper.getLevel());
		if (names.holder(name) != null) problems.add("name still held after death");
		player.setItemInHand(InteractionHand.MAIN_HAND, tag(name));
		player.interactOn(second, InteractionHand.MAIN_HAND, second.position());
		if (!name.equals(nameOf(second))) problems.add("freed name refused: " + nameOf(second));

		// Killing it frees the name it took, so it is not left reserved.
		second.kill(helper.getLevel());
		finish(helper, problems);
	}

	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void packedGolemKeepsItsName(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		String name = "Zed " + stamp(helper);
		GolemNames names = GolemNames.get(helper.getLevel().getServer());

		// Packed: the name stays reserved, any case, against another golem.
		UUID packed = UUID.randomUUID();
		names.claim(packed, name);
		// The check uses a different id and another case, and both must still find the name
		// reserved.
		if (names.mayTake(UUID.randomUUID(), name.toLowerCase(Locale.ROOT)))
			problems.add("reserved name free for another golem");

		// Unpacked: the restored golem takes the name and holds it.
		RedstoneGolem restored = golem(helper, new BlockPos(1, 2, 1));
		CompoundTag data = new CompoundTag();
		// The name is stored with registry-aware ops under "Name", the same ops the golem reads it
		// back with.
		data.store("Name", ComponentSerialization.CODEC, RegistryNbt.ops(helper.getLevel().registryAccess()), Component.literal(name));
		restored.readPackedName(data, RegistryNbt.ops(helper.getLevel().registryAccess()));
		// Reading the packed name moves the claim to the restored golem's own UUID.
		if (!name.equals(nameOf(restored)) || !restored.getUUID().equals(names.holder(name)))
			problems.add("restored golem " + nameOf(restored) + ", holder " + names.holder(name));

		// When it dies, the name is freed.
		restored.kill(helper.getLevel());
		if (names.holder(name) != null) problems.add("name held after the restored golem died");
		finish(helper, problems);
	}

	// --- One address format per kind of destination. ---

	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void golemAddressVersusPlayerAddress(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();

		// Any casing of the prefix; a bare name, an empty name or "Golems" is no golem address.
		if (!"pablo".equals(DeliveryGolemRules.golemName("GOLEM pablo"))
			|| DeliveryGolemRules.golemName("Pablo") != null
			|| DeliveryGolemRules.golemName("Golem ") != null
			|| DeliveryGolemRules.golemName("Golems") != null
			|| !"Ana Maria".equals(DeliveryGolemRules.golemName("  golem  Ana Maria ")))
			problems.add("golemName parsing");

		// The mock player counts as online for the directory while the test runs.
		ServerPlayer player = (ServerPlayer) helper.makeMockServerPlayer(GameType.SURVIVAL);
		// The player is removed in the finally block, so a throw here cannot leave it counted as
		// online for later tests.
		DeliveryDirectory.TEST_ONLINE.add(player);
		try {
			String name = player.getGameProfile().name();

			BlockPos home = new BlockPos(5, 1, 5);
			helper.setBlock(home, AllBlocks.REDSTONE_GOLEM_CHEST.getDefaultState()
				.setValue(RedstoneGolemChestBlock.ACTIVE, true));
			RedstoneGolemChestBlockEntity chest = (RedstoneGolemChestBlockEntity) helper.getBlockEntity(home, BlockEntity.class);
			RedstoneGolem stocker = golem(helper, home.above());
			// The chest position is absolute, as the golem's chest is a world position.
			stocker.setChest(helper.absolutePos(home));
			chest.linkGolem(stocker.getUUID());
			// The Stocker gets the player's own name, so only the "Golem" prefix tells the two
			// addresses apart.
			stocker.setCustomName(Component.literal(name));
			DeliveryDirectory.noteStocker(stocker);
			BlockPos from = helper.absolutePos(new BlockPos(1, 1, 1));

			// The bare name, any case, is the player.
			var toPlayer = DeliveryDirectory.resolve(helper.getLevel(), from, name.toUpperCase(Locale.ROOT));
			if (!toPlayer.available() || toPlayer.destination().kind() != DeliveryDirectory.Kind.PLAYER)
				problems.add("bare name gave " + toPlayer);

			// "gOLEM name" is the Golem, not the player.
			var toGolem = DeliveryDirectory.resolve(helper.getLevel(), from, "gOLEM " + name.toLowerCase(Locale.ROOT));
			if (!toGolem.available()
				|| toGolem.destination().kind() != DeliveryDirectory.Kind.STOCKER
				|| !stocker.getUUID().equals(toGolem.destination().id()))
				problems.add("golem address gave " + toGolem);

			// The address tab lists the Stocker as "Golem name".
			if (DeliveryDirectory.listing(helper.getLevel().getServer()).stream()
				.noneMatch(e -> e.kind() == DeliveryDirectory.Kind.STOCKER && e.name().equals("Golem " + name)))
				problems.add("address tab does not list the Stocker as Golem " + name);

			// The Stocker is taken out of the directory so later listings do not show it.
			DeliveryDirectory.get(helper.getLevel().getServer()).forgetStocker(stocker.getUUID());
			stocker.discard();
		} finally {
			DeliveryDirectory.TEST_ONLINE.remove(player);
		}
		finish(helper, problems);
	}

	// --- Opening at a burner, a Frogport or a seat points at the Keeper that is there. ---

	@GameTest(template = "empty_platform", timeoutTicks = 40)
	public static void stockMenuShowsTheKeeperItWasOpenedBy(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		ServerLevel level = helper.getLevel();

		BlockPos ticker = new BlockPos(2, 1, 2);
		BlockPos burner = new BlockPos(3, 1, 2);
		BlockPos seat = new BlockPos(1, 1, 2);
		BlockPos frog = new BlockPos(2, 1, 5);

		helper.setBlock(ticker, AllBlocks.STOCK_TICKER.getDefaultState());
		StockTickerBlockEntity stbe = (StockTickerBlockEntity) helper.getBlockEntity(ticker, BlockEntity.class);

		// A Frogport linked to the ticker is a keeper.
		helper.setBlock(frog, AllBlocks.PACKAGE_FROGPORT.getDefaultState());
		FrogportBlockEntity port = (FrogportBlockEntity) helper.getBlockEntity(frog, BlockEntity.class);
		// Linked from both sides: the port points at the ticker, and the ticker lists the port.
		port.stockTicker = helper.absolutePos(ticker);
		stbe.addKeeperLink(helper.absolutePos(frog));

		// A null position stands for opening at the ticker itself. Any other position is turned
		// into an absolute one first.
		Function<BlockPos, Object> pick = at ->
			StockKeeperLinks.pickKeeper(level, stbe, at == null ? null : helper.absolutePos(at));

		// With the Frogport as the only keeper, opening at the ticker picks it.
		if (pick.apply(null) != port) problems.add("frogport alone: " + pick.apply(null));
		if (!stbe.isKeeperPresent()) problems.add("frogport alone is not a keeper");

		// A lit Blaze Burner and a seat linked to the ticker are keepers too; a sheep sits on the seat.
		helper.setBlock(burner, AllBlocks.BLAZE_BURNER.getDefaultState()
			.setValue(BlazeBurnerBlock.HEAT_LEVEL, BlazeBurnerBlock.HeatLevel.SMOULDERING));
		helper.setBlock(seat, AllBlocks.SEATS.get(DyeColor.RED).getDefaultState());
		StockKeeperLinks.link(level, helper.absolutePos(ticker), helper.absolutePos(burner));
		StockKeeperLinks.link(level, helper.absolutePos(ticker), helper.absolutePos(seat));

		Sheep mob = helper.spawn(EntityTypes.SHEEP, seat.above());
		SeatBlock.sitDown(level, helper.absolutePos(seat), mob);

		// A second linked seat, with a cat on it.
		Cat cat = helper.spawn(EntityTypes.CAT, new BlockPos(2, 2, 1));
		BlockPos catSeat = new BlockPos(2, 1, 1);
		helper.setBlock(catSeat, AllBlocks.SEATS.get(DyeColor.BLUE).getDefaultState());
		StockKeeperLinks.link(level, helper.absolutePos(ticker), helper.absolutePos(catSeat));
		SeatBlock.sitDown(level, helper.absolutePos(catSeat), cat);

		// Checked two ticks later, inside the 40-tick timeout, after the mobs have had ticks to
		// sit and the links to be set.
		helper.runAfterDelay(2, () -> {
			// Each place opens the keeper that is there.
			Object atBurner = pick.apply(burner);
			if (!(atBurner instanceof BlazeBurnerBlockEntity)) problems.add("opened at the burner: " + atBurner);
			if (pick.apply(frog) != port) problems.add("opened at the frogport: " + pick.apply(frog));
			if (pick.apply(seat) != mob) problems.add("opened at the sheep's seat: " + pick.apply(seat));
			// Each seat must give the mob sitting on it, not just any keeper.
			if (pick.apply(catSeat) != cat) problems.add("opened at the cat's seat: " + pick.apply(catSeat));
			// Opened at the ticker itself, some keeper is still picked.
			if (pick.apply(null) == null) problems.add("no keeper when opened at the ticker");
			// The result is reported from inside the delayed task, so it comes only after the
			// checks.
			finish(helper, problems);
		});
	}
}
