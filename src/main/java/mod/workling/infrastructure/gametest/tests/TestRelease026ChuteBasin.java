/*
 * Regression game tests for glass chute rendering data and basin outlet flaps. The chute test
 * builds three columns that drain a chest through a chute into a barrel. It samples each chute on
 * every tick and judges the counts once, at tick 100. The basin test runs three scheduled steps,
 * at ticks 30, 35 and 45, reading the basins' public flap counters after an item is inserted and
 * after an output is queued. Both tests gather problems in a list and report through the local
 * finish.
 */
package mod.workling.infrastructure.gametest.tests;

import java.util.ArrayList;
import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.content.logistics.chute.AbstractChuteBlock;
import mod.workling.content.logistics.chute.ChuteBlock;
import mod.workling.content.logistics.chute.ChuteBlockEntity;
import mod.workling.content.logistics.chute.SmartChuteBlock;
import mod.workling.content.processing.basin.BasinBlock;
import mod.workling.content.processing.basin.BasinBlockEntity;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

@GameTestGroup(path = "regressions")
public class TestRelease026ChuteBasin {

	/**
	 * Joins all problems with "; " into one failure message; an empty list passes the test.
	 */
	private static void finish(WorklingGameTestHelper helper, List<String> problems) {
		if (!problems.isEmpty())
			helper.fail(String.join("; ", problems));
		else
			helper.succeed();
	}

	/**
	 * Builds a column at x: a barrel at the bottom, the given chute above
	 * it, and a chest with 64 iron ingots on top.
	 */
	private static void column(WorklingGameTestHelper helper, int x, BlockState chute) {
		helper.setBlock(new BlockPos(x, 1, 1), Blocks.BARREL.defaultBlockState());
		helper.setBlock(new BlockPos(x, 2, 1), chute);
		helper.setBlock(new BlockPos(x, 3, 1), Blocks.CHEST.defaultBlockState());
		((net.minecraft.world.level.block.entity.ChestBlockEntity) helper.getLevel().getBlockEntity(helper.absolutePos(new BlockPos(x, 3, 1))))
			.setItem(0, new ItemStack(net.minecraft.world.item.Items.IRON_INGOT, 64));
	}

	/**
	 * A glass chute and an unpowered glass smart chute show the item in
	 * transit on every tick it is there and put it in their update tag;
	 * a plain chute never shows it.
	 */
	@GameTest(template = "empty_platform", timeoutTicks = 120)
	public static void glassChutesShowTheItemInTransit(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		ServerLevel level = helper.getLevel();
		BlockState glass = AllBlocks.CHUTE.getDefaultState().setValue(ChuteBlock.GLASS, true);
		BlockState plain = AllBlocks.CHUTE.getDefaultState();
		// POWERED is set to false explicitly because the check concerns the unpowered smart chute.
		BlockState smartGlass = AllBlocks.SMART_CHUTE.getDefaultState().setValue(ChuteBlock.GLASS, true).setValue(SmartChuteBlock.POWERED, false);
		column(helper, 1, glass);
		column(helper, 3, plain);
		column(helper, 5, smartGlass);
		// Checked on the block state alone, independent of whether any item moves.
		if (!AbstractChuteBlock.isTransparentChute(glass))
			problems.add("glass chute not transparent");

		// Sized 6 so the column x values 1, 3 and 5 index the arrays directly; indexes 0, 2 and 4
		// stay unused.
		int[] inTransit = new int[6];
		int[] visible = new int[6];
		boolean[] synced = new boolean[6];
		helper.onEachTick(() -> {
			for (int x : new int[] { 1, 3, 5 }) {
				BlockPos pos = helper.absolutePos(new BlockPos(x, 2, 1));
				net.minecraft.world.level.block.entity.BlockEntity blockEntity = level.getBlockEntity(pos);
				// Ticks with no chute block entity or an empty chute are skipped, so inTransit
				// counts only ticks with an item inside.
				if (!(blockEntity instanceof ChuteBlockEntity chute) || chute.getItem()
					.isEmpty())
					continue;
				inTransit[x]++;
				if (chute.isItemVisible(0))
					visible[x]++;
				net.minecraft.nbt.CompoundTag tag = chute.getUpdateTag(level.registryAccess());
				// Once set, the flag stays true, so a single tick with both keys in the update tag
				// is enough.
				if (tag.contains("Item") && tag.contains("ItemPosition"))
					synced[x] = true;
			}
		});
		// With 64 ingots in each chest, items keep passing for the whole 100-tick window.
		helper.runAfterDelay(100, () -> {
			for (int x : new int[] { 1, 3, 5 })
				if (inTransit[x] == 0)
					problems.add("column " + x + ": no item passed through the chute");
			if (visible[1] != inTransit[1])
				problems.add("glass chute showed the item " + visible[1] + " of " + inTransit[1] + " ticks");
			if (visible[5] != inTransit[5])
				problems.add("glass smart chute showed the item " + visible[5] + " of " + inTransit[5] + " ticks");
			// The plain chute must show nothing, whatever its transit count; it is also left out
			// of the update tag check below.
			if (visible[3] != 0)
				problems.add("plain chute showed the item " + visible[3] + " ticks");
			for (int x : new int[] { 1, 5 })
				if (!synced[x])
					problems.add("column " + x + ": item in transit missing from the update tag");
			// Only the glass column's delivery is checked; any item in the barrel counts.
			if (helper.getTotalItems(new BlockPos(1, 1, 1)) == 0)
				problems.add("glass chute did not deliver to the barrel");
			finish(helper, problems);
		});
	}

	/**
	 * One basin sits above a depot and turns its outlet towards it, the
	 * other has no outlet. Only the basin with the outlet flaps: inward
	 * when an item is inserted, outward when its output leaves.
	 */
	@GameTest(template = "empty_platform", timeoutTicks = 120)
	public static void basinOutletFlapsSwing(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		ServerLevel level = helper.getLevel();
		// The depot sits one block south and one block down from the basin, so an outlet facing
		// SOUTH points at it.
		BlockPos basinPos = new BlockPos(2, 2, 2);
		BlockPos depotPos = new BlockPos(2, 1, 3);
		BlockPos plainBasin = new BlockPos(5, 1, 2);
		// Stone under the raised basin holds it at y 2 above the depot's level.
		helper.setBlock(new BlockPos(2, 1, 2), Blocks.STONE.defaultBlockState());
		helper.setBlock(depotPos, AllBlocks.DEPOT.getDefaultState());
		helper.setBlock(basinPos, AllBlocks.BASIN.getDefaultState());
		helper.setBlock(plainBasin, AllBlocks.BASIN.getDefaultState());

		// Waiting 30 ticks gives the basin time to turn its outlet before the checks run.
		helper.runAfterDelay(30, () -> {
			BasinBlockEntity basin = (BasinBlockEntity) level.getBlockEntity(helper.absolutePos(basinPos));
			BasinBlockEntity plain = (BasinBlockEntity) level.getBlockEntity(helper.absolutePos(plainBasin));
			if (level.getBlockState(helper.absolutePos(basinPos)).getValue(BasinBlock.FACING) != net.minecraft.core.Direction.SOUTH)
				problems.add("basin did not turn its outlet to the depot");
			if (!basin.hasFlap() || plain.hasFlap())
				problems.add("hasFlap: outlet " + basin.hasFlap() + ", none " + plain.hasFlap());
			if (basin.flapsSent != 0 || plain.flapsSent != 0)
				problems.add("flaps before any item: " + basin.flapsSent + " / " + plain.flapsSent);
			for (BlockPos p : List.of(basinPos, plainBasin)) {
				// Each ingot is inserted in its own root transaction; committing keeps the
				// insertion when try-with-resources closes it.
				try (net.neoforged.neoforge.transfer.transaction.Transaction t = net.neoforged.neoforge.transfer.transaction.Transaction.openRoot()) {
					net.neoforged.neoforge.transfer.ResourceHandlerUtil.insertStacking(helper.itemStorageAt(p),
						net.neoforged.neoforge.transfer.item.ItemResource.of(net.minecraft.world.item.Items.IRON_INGOT), 1, t);
					t.commit();
				}
			}
		});
		// Five ticks after insertion, only the basin with an outlet should have sent exactly one
		// flap, and it must be inward.
		helper.runAfterDelay(35, () -> {
			BasinBlockEntity basin = (BasinBlockEntity) level.getBlockEntity(helper.absolutePos(basinPos));
			BasinBlockEntity plain = (BasinBlockEntity) level.getBlockEntity(helper.absolutePos(plainBasin));
			if (basin.flapsSent != 1 || !basin.lastFlapInward)
				problems.add("insertion: flaps " + basin.flapsSent + ", inward " + basin.lastFlapInward);
			if (plain.flapsSent != 0)
				problems.add("basin without outlet flapped " + plain.flapsSent);
			// Queues one gold ingot as output for the basin to push out through its outlet; a
			// false return is reported.
			if (!basin.acceptOutputs(List.of(new ItemStack(net.minecraft.world.item.Items.GOLD_INGOT)), List.of(), false))
				problems.add("basin refused the output");
		});
		helper.runAfterDelay(45, () -> {
			BasinBlockEntity basin = (BasinBlockEntity) level.getBlockEntity(helper.absolutePos(basinPos));
			// The depot must hold exactly one item, the queued gold ingot.
			if (helper.getTotalItems(depotPos) != 1)
				problems.add("output did not reach the depot");
			// A second flap, this time outward, must follow the output leaving.
			if (basin.flapsSent != 2 || basin.lastFlapInward)
				problems.add("output: flaps " + basin.flapsSent + ", inward " + basin.lastFlapInward);
			finish(helper, problems);
		});
	}

}
