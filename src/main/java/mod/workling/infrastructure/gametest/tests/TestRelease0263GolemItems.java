/*
 * Game tests that check which items the Stocker hands out, which golem chest accepts each one, and
 * how the Rancher's Golem chest turns wheat and Hay Bales into feed. Each test collects failure
 * messages in a list and reports them all at once through finish, so a single run shows every
 * mismatch instead of stopping at the first. The chest helper places a block and casts the block
 * entity there to the Andesite Golem chest type, so only states that create that entity may be
 * passed to it.
 */
package mod.workling.infrastructure.gametest.tests;

import java.util.ArrayList;
import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.AllItems;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.andesiteGolem.RancherHay;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlockEntity;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Each Equipment Golem takes its own items from the Stocker.
 */
@GameTestGroup(path = "regressions")
public class TestRelease0263GolemItems {

	private static void finish(WorklingGameTestHelper helper, List<String> problems) {
		if (!problems.isEmpty()) {
			// All messages go into one failure, for example "2 problems: a; b".
			helper.fail(problems.size() + " problems: " + String.join("; ", problems));
		} else {
			helper.succeed();
		}
	}

	private static AndesiteGolemChestBlockEntity chest(WorklingGameTestHelper helper, BlockPos at, BlockState state) {
		helper.setBlock(at, state);
		// The cast throws if the placed state has a different block entity, which ends the test
		// with an error rather than a recorded problem.
		return (AndesiteGolemChestBlockEntity) helper.getBlockEntity(at, BlockEntity.class);
	}

	// --- What each golem takes on its own. ---

	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void stockerHandsOutEverythingGolemsTake(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();

		for (Item item : List.of(
			Items.WHEAT_SEEDS, Items.CARROT, Items.POTATO, Items.BEETROOT_SEEDS,
			Items.OAK_SAPLING, Items.MANGROVE_PROPAGULE, Items.WHEAT, Items.HAY_BLOCK,
			AllItems.ANDESITE_PLATED_BOAT.get(), Items.SPECTRAL_ARROW, Items.ARROW,
			Items.GUNPOWDER, Items.BONE_MEAL, Items.SNOWBALL
		)) {
			// distributable is a static check on the stack alone, so no chest has to exist for
			// this loop.
			if (!RedstoneGolemChestBlockEntity.distributable(new ItemStack(item))) {
				problems.add("Envio tab refuses " + item);
			}
		}

		if (RedstoneGolemChestBlockEntity.distributable(new ItemStack(Items.DIRT)))
			problems.add("Envio tab takes dirt");

		// Wooden boats and rafts are not handed out.
		for (Item item : List.of(Items.OAK_BOAT, Items.BAMBOO_RAFT))
			if (RedstoneGolemChestBlockEntity.distributable(new ItemStack(item)))
				problems.add("Envio tab takes " + item);

		AndesiteGolemChestBlockEntity farmer = chest(helper, new BlockPos(1, 1, 1), AllBlocks.FARMER_GOLEM_CHEST.getDefaultState());
		AndesiteGolemChestBlockEntity lumberjack = chest(helper, new BlockPos(3, 1, 1), AllBlocks.LUMBERJACK_GOLEM_CHEST.getDefaultState());
		AndesiteGolemChestBlockEntity rancher = chest(helper, new BlockPos(5, 1, 1), AllBlocks.RANCHER_GOLEM_CHEST.getDefaultState());
		AndesiteGolemChestBlockEntity delivery = chest(helper, new BlockPos(1, 1, 4), AllBlocks.DELIVERY_GOLEM_CHEST.getDefaultState());

		// Each row pairs a chest with an item it should accept; the rows are Object arrays, so
		// both entries are cast back below.
		Object[][] uses = {
			{ farmer, Items.WHEAT_SEEDS }, { farmer, Items.CARROT },
			{ lumberjack, Items.BIRCH_SAPLING },
			{ rancher, Items.WHEAT }, { rancher, Items.HAY_BLOCK },
			{ delivery, AllItems.ANDESITE_PLATED_BOAT.get() },
		};
		for (Object[] u : uses) {
			AndesiteGolemChestBlockEntity c = (AndesiteGolemChestBlockEntity) u[0];
			ItemStack item = new ItemStack((Item) u[1]);
			// Both conditions must hold: the chest must claim the item and have room for it, so a
			// room of zero counts as a refusal.
			if (!c.stockerUses(item) || c.stockerRoom(item) <= 0)
				problems.add(c.kindId() + " does not take " + u[1] + " from the Stocker");
		}

		// These are the negative cases: the farmer must not claim the plated boat, and the
		// Delivery chest must not claim seeds or a wooden boat.
		if (farmer.stockerUses(AllItems.ANDESITE_PLATED_BOAT.asStack())
			|| delivery.stockerUses(new ItemStack(Items.WHEAT_SEEDS))
			|| delivery.stockerUses(new ItemStack(Items.OAK_BOAT)))
			problems.add("boat / seeds offered to the wrong golem");

		// The Delivery's Golem takes the boat in the accessory slot.
		ItemStack rest = delivery.insertFromStocker(AllItems.ANDESITE_PLATED_BOAT.asStack());
		// rest is whatever did not fit, so an empty rest plus the boat in accessory slot 0 means
		// the whole boat was placed there.
		if (!rest.isEmpty() || !AllItems.ANDESITE_PLATED_BOAT.isIn(delivery.getAccessory().getItem(0)))
			problems.add("boat not put in the accessory slot: " + delivery.getAccessory().getItem(0) + ", rest " + rest);
		// A second boat has no room: the accessory slot keeps its ride.
		if (delivery.stockerRoom(AllItems.ANDESITE_PLATED_BOAT.asStack()) != 0)
			problems.add("room for a second boat");

		// Hay Bales stay as Hay Bales in the Rancher's Golem tab.
		ItemStack hay = rancher.insertFromStocker(new ItemStack(Items.HAY_BLOCK, 10));
		// All ten bales must be kept whole, so the count of HAY_BLOCK is exactly 10 and none are
		// turned into wheat.
		if (!hay.isEmpty() || rancher.personalCount(Items.HAY_BLOCK) != 10)
			problems.add("Hay Bales not in the Rancher's Golem tab: " + rancher.personalCount(Items.HAY_BLOCK));

		finish(helper, problems);
	}

	// --- The Rancher's Golem is fed wheat, loose or baled. ---

	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void rancherFeedsFromHayBalesTopDown(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		ServerLevel level = helper.getLevel();
		BlockPos home = new BlockPos(1, 1, 1);
		AndesiteGolemChestBlockEntity rancher = chest(helper, home, AllBlocks.RANCHER_GOLEM_CHEST.getDefaultState());
		Animal cow = helper.spawn(EntityTypes.COW, new BlockPos(3, 2, 3));

		if (!RancherHay.eatsWheat(cow)) problems.add("cow does not eat wheat");

		// Loose wheat is spent before a bale is cracked.
		rancher.insertPersonal(new ItemStack(Items.WHEAT, 1));
		// With one wheat and one bale in the chest, the cow's food test must return the loose
		// wheat and leave the bale count at 1.
		rancher.insertPersonal(new ItemStack(Items.HAY_BLOCK, 1));
		ItemStack food = rancher.takeMaintenance(cow::isFood);
		if (!food.is(Items.WHEAT) || rancher.personalCount(Items.HAY_BLOCK) != 1)
			problems.add("loose wheat not first: " + food + ", bales " + rancher.personalCount(Items.HAY_BLOCK));

		// Two bales placed in the world, one above the other.
		BlockPos low = new BlockPos(4, 1, 1);
		BlockPos high = new BlockPos(4, 2, 1);
		helper.setBlock(low, Blocks.HAY_BLOCK);
		// The two bales stand at the same x and z, so the low and high positions show which one is
		// broken first.
		helper.setBlock(high, Blocks.HAY_BLOCK);

		// The bale in the chest comes first and is cracked for nine wheat.
		food = RancherHay.wheatFromBale(level, rancher, 4);
		// A cracked bale gives nine wheat: one is returned as food and eight stay in the chest, so
		// the counts are 0 bales and 8 wheat.
		if (!food.is(Items.WHEAT) || rancher.personalCount(Items.HAY_BLOCK) != 0 || rancher.personalCount(Items.WHEAT) != 8)
			problems.add("chest bale: fed " + food + ", bales " + rancher.personalCount(Items.HAY_BLOCK)
				+ ", wheat " + rancher.personalCount(Items.WHEAT));
		if (!helper.getBlockState(high).is(Blocks.HAY_BLOCK))
			problems.add("a placed bale was broken while the chest had one");

		// Use up the eight wheat the chest bale left.
		for (int i = 0; i < 8; i++) rancher.takeMaintenance(s -> s.is(Items.WHEAT));

		// Chest empty: the top bale is broken where it stands, not the lowest.
		food = RancherHay.wheatFromBale(level, rancher, 4);
		// With the chest empty, the high bale must become air while the low bale is still
		// standing.
		if (!food.is(Items.WHEAT) || !helper.getBlockState(high).isAir() || !helper.getBlockState(low).is(Blocks.HAY_BLOCK))
			problems.add("first placed bale: high " + helper.getBlockState(high) + ", low " + helper.getBlockState(low));
		food = RancherHay.wheatFromBale(level, rancher, 4);
		if (!food.is(Items.WHEAT) || !helper.getBlockState(low).isAir())
			problems.add("second placed bale: low " + helper.getBlockState(low));
		// No bale left: no wheat.
		if (!RancherHay.wheatFromBale(level, rancher, 4).isEmpty())
			problems.add("wheat without any bale");
		// Each placed bale gives nine wheat and one is returned each time, so 8 + 8 = 16 are kept;
		// the last call finds no bale and adds nothing.
		if (rancher.personalCount(Items.WHEAT) != 16)
			problems.add("wheat kept " + rancher.personalCount(Items.WHEAT) + " != 16");

		// Removes the spawned cow before the result is reported.
		cow.discard();
		finish(helper, problems);
	}
}
