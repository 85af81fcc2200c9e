/*
 * One regression test for baby keepers, driven by scheduled callbacks at ticks 20, 260, 262 and
 * 300. A near-adult baby cow is seated on a seat linked to a ticker, and a second baby of the same
 * age stands loose as a control. The callbacks share the problems list and the heldAge array, and
 * the last one reports the result. The order matters: the age recorded at tick 20 is compared at
 * 260, and the dismount at 260 is what the checks at 262 and 300 observe.
 */
package mod.workling.infrastructure.gametest.tests;

import java.util.ArrayList;
import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.content.contraptions.actors.seat.SeatBlock;
import mod.workling.content.logistics.stockTicker.KeeperBabies;
import mod.workling.content.logistics.stockTicker.StockKeeperLinks;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.item.DyeColor;

@GameTestGroup(path = "regressions")
public class TestRelease0268 {

	/**
	 * Age of a baby close to growing up.
	 */
	static final int NEAR_ADULT = -200;

	/**
	 * A baby on the linked seat is held and keeps its age, while a baby
	 * off the seat grows up as a control. Taken off the seat, the held
	 * baby starts over as a newborn and grows again.
	 */
	@GameTest(template = "empty_platform", timeoutTicks = 400)
	public static void babyKeeperDoesNotGrowAndStartsOver(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		ServerLevel level = helper.getLevel();
		BlockPos tickerRel = new BlockPos(1, 1, 1);
		BlockPos seatRel = new BlockPos(4, 1, 1);
		TestRelease0266.ticker(helper, tickerRel);
		helper.setBlock(seatRel, AllBlocks.SEATS.get(DyeColor.BLUE)
			.getDefaultState());
		StockKeeperLinks.link(level, helper.absolutePos(tickerRel), helper.absolutePos(seatRel));

		Cow keeper = helper.spawn(EntityTypes.COW, seatRel.above(), EntitySpawnReason.TRIGGERED);
		keeper.setNoAi(true);
		keeper.setAge(NEAR_ADULT);
		SeatBlock.sitDown(level, helper.absolutePos(seatRel), keeper);
		Cow loose = helper.spawn(EntityTypes.COW, new BlockPos(1, 1, 4), EntitySpawnReason.TRIGGERED);
		loose.setNoAi(true);
		loose.setAge(NEAR_ADULT);

		// One-element array so the lambdas can store the age read at tick 20 and compare it at
		// tick 260.
		int[] heldAge = new int[1];
		helper.runAfterDelay(20L, () -> {
			if (!KeeperBabies.isHeld(keeper))
				problems.add("the baby on the linked seat is not held as a keeper");
			heldAge[0] = keeper.getAge();
			// A forced age-up that on its own would push this near-adult baby to adulthood; a held
			// keeper must ignore it as well as normal ticking.
			keeper.ageUp(600);
		});
		helper.runAfterDelay(260L, () -> {
			if (!keeper.isBaby())
				problems.add("the keeper baby grew up");
			else if (keeper.getAge() != heldAge[0])
				problems.add("the keeper baby's age went from " + heldAge[0] + " to " + keeper.getAge());
			if (loose.isBaby())
				problems.add("the baby off the seat did not grow up (control)");
			// Taking the baby off the seat here is what the checks two ticks later look at.
			keeper.stopRiding();
		});
		helper.runAfterDelay(262L, () -> {
			if (KeeperBabies.isHeld(keeper))
				problems.add("off the seat the baby is still held");
			// A newborn starts at -24000, so two ticks later the age should be about -23998;
			// anything above -23995 means the age was not reset.
			if (!keeper.isBaby() || keeper.getAge() > -23995)
				problems.add("off the seat the baby did not start over as a newborn (age " + keeper.getAge() + ")");
		});
		helper.runAfterDelay(300L, () -> {
			// Reset near tick 260, the age should reach about -23960 by tick 300; below -23970
			// means it grew for fewer than about 30 ticks.
			if (keeper.getAge() < -23970)
				problems.add("the restarted baby does not grow (age " + keeper.getAge() + ")");
			TestRelease0266.finish(helper, problems);
		});
	}
}
