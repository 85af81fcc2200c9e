/*
 * Regression game tests for which entity types may act as stock keeper seat animals. The first
 * test only reads static data: the seat animal list, the entity tag and the KeeperHats table. It
 * collects every mismatch into one problems list instead of stopping at the first. The second test
 * builds a ticker with a linked blue seat, seats a frog and then a strider, and checks that
 * neither one counts as a keeper. REMOVED and TILTED set the expectations, and id turns a type
 * into its registry key for failure messages.
 */
package mod.workling.infrastructure.gametest.tests;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mod.workling.AllBlocks;
import mod.workling.AllTags;
import mod.workling.content.contraptions.actors.seat.SeatBlock;
import mod.workling.content.contraptions.actors.seat.SeatEntity;
import mod.workling.content.equipment.hats.KeeperHats;
import mod.workling.content.logistics.stockTicker.StockKeeperLinks;
import mod.workling.content.logistics.stockTicker.StockTickerBlockEntity;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.phys.AABB;

@GameTestGroup(path = "regressions")
public class TestRelease0267 {

	/**
	 * Each of these must be missing from the tag and must have no hat place as adult or baby; the
	 * second test seats its own frog and strider list.
	 */
	static final List<EntityType<?>> REMOVED = List.of(EntityTypes.FROG, EntityTypes.SKELETON_HORSE, EntityTypes.STRIDER);

	/**
	 * Seat animals whose hat entry must have follow() true; any other animal with an entry must
	 * have it false.
	 */
	static final Set<EntityType<?>> TILTED = Set.of(EntityTypes.GOAT, EntityTypes.HORSE, EntityTypes.MULE, EntityTypes.DONKEY);

	/**
	 * Registry key as a string, such as minecraft:goat, used only to build readable problem
	 * messages.
	 */
	static String id(EntityType<?> type) {
		return BuiltInRegistries.ENTITY_TYPE.getKey(type)
			.toString();
	}

	/**
	 * The seat animal list and the tag both hold 24 entity types, the
	 * removed animals are in neither and have no hat place. Goat, horse,
	 * mule and donkey are the only animals whose hat follows the head
	 * tilt, and the donkey's hat sits on the mule's place.
	 */
	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void keeperAnimalsAreTheOverworld24(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		if (TestRelease0266.SEAT_ANIMALS.size() != 24)
			problems.add("the list has " + TestRelease0266.SEAT_ANIMALS.size() + " animals, not 24");

		// Scans the whole entity type registry against the tag, so the count reflects the tag as
		// loaded rather than the list above.
		long inTag = BuiltInRegistries.ENTITY_TYPE.stream()
			.filter(AllTags.AllEntityTags.STOCK_KEEPER_SEAT_ANIMALS::matches)
			.count();
		if (inTag != 24)
			problems.add("the tag holds " + inTag + " entity types, not 24");

		for (EntityType<?> type : REMOVED) {
			if (AllTags.AllEntityTags.STOCK_KEEPER_SEAT_ANIMALS.matches(type))
				problems.add(id(type) + " is still in the tag");
			// Both the adult and the baby lookups must return null for a removed animal.
			if (KeeperHats.of(type, false) != null || KeeperHats.of(type, true) != null)
				problems.add(id(type) + " still has a hat place");
		}
		for (EntityType<?> type : TestRelease0266.SEAT_ANIMALS)
			for (boolean baby : new boolean[] { false, true }) {
				KeeperHats.Entry entry = KeeperHats.of(type, baby);
				// A null entry is skipped, so an animal with no hat place passes this check;
				// otherwise follow() must equal TILTED membership, e.g. a cow entry with follow
				// true is reported as tilting its hat.
				if (entry != null && entry.follow() != TILTED.contains(type))
					problems.add(id(type) + (baby ? " baby" : "")
						+ (entry.follow() ? " tilts its hat" : " keeps its hat level"));
			}
		for (boolean baby : new boolean[] { false, true }) {
			KeeperHats.Entry mule = KeeperHats.of(EntityTypes.MULE, baby);
			KeeperHats.Entry donkey = KeeperHats.of(EntityTypes.DONKEY, baby);
			// A missing entry on either side is reported before path or coordinates are read,
			// which also avoids dereferencing null; coordinates must match exactly.
			if (mule == null || donkey == null || !mule.path().equals(donkey.path())
				|| mule.x() != donkey.x() || mule.y() != donkey.y() || mule.z() != donkey.z())
				problems.add("the donkey" + (baby ? " baby" : "") + " hat is not on the mule's place");
		}
		TestRelease0266.finish(helper, problems);
	}

	/**
	 * A frog or strider sitting on a seat linked to a stock ticker is no
	 * seat keeper, and the ticker sees no keeper present.
	 */
	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void removedAnimalsKeepNoStock(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		ServerLevel level = helper.getLevel();
		BlockPos tickerRel = new BlockPos(1, 1, 1);
		BlockPos seatRel = new BlockPos(4, 1, 1);
		StockTickerBlockEntity ticker = TestRelease0266.ticker(helper, tickerRel);
		helper.setBlock(seatRel, AllBlocks.SEATS.get(DyeColor.BLUE)
			.getDefaultState());
		StockKeeperLinks.link(level, helper.absolutePos(tickerRel), helper.absolutePos(seatRel));

		// Both types use the same seat in turn, which is why each pass cleans up before the next.
		for (EntityType<? extends Mob> type : List.of(EntityTypes.FROG, EntityTypes.STRIDER)) {
			Mob mob = helper.spawn(type, seatRel.above(), EntitySpawnReason.TRIGGERED);
			mob.setNoAi(true);
			SeatBlock.sitDown(level, helper.absolutePos(seatRel), mob);
			if (StockKeeperLinks.isSeatKeeper(mob))
				problems.add(id(type) + " is a seat keeper");
			// Checked in the same tick as sitDown, right after the mob is seated.
			if (ticker.isKeeperPresent())
				problems.add(id(type) + " on the linked seat keeps the stock");
			// Dismount, remove the mob, then discard any seat entity inside the seat block's box
			// so the next type sits down on a fresh one.
			mob.stopRiding();
			mob.discard();
			level.getEntitiesOfClass(SeatEntity.class, new AABB(helper.absolutePos(seatRel)))
				.forEach(Entity::discard);
		}
		TestRelease0266.finish(helper, problems);
	}
}
