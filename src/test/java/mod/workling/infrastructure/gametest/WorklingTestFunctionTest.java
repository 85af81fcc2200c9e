/*
 * Checks three things: WorklingTestFunction.getTestsFrom collects only the @GameTest methods of a
 * @GameTestGroup class, as ids of the form workling:<group path>/<snake_case method name>;
 * StandInLauncher.runTest returns null for a pass and the failure message otherwise; and a test
 * instance survives an NBT round trip through its codec.
 */
package mod.workling.infrastructure.gametest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Optional;

import mod.workling.Workling;
import mod.workling.foundation.utility.WorldClocks;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;

import org.junit.jupiter.api.Test;

/** Finding, naming, encoding and running in-game tests. */
class WorklingTestFunctionTest {

	@GameTestGroup(path = "sample")
	static class Sample {
		@GameTest(template = "empty_platform", timeoutTicks = 20)
		public static void waitsForTheMorningBlock(WorklingGameTestHelper helper) {
			helper.runAfterDelay(5, () -> helper.setBlock(BlockPos.ZERO, Blocks.STONE));
			helper.succeedWhen(() -> {
				// Passes only when the stone set at tick 5 is present and the overworld clock's
				// time of day has reached 1000.
				if (!helper.getBlockState(BlockPos.ZERO).is(Blocks.STONE) || helper.getLevel().getOverworldClockTime() % WorldClocks.DAY_TICKS < 1000)
					helper.fail("no stone yet");
			});
		}

		@GameTest(template = "empty_platform")
		public static void failsWithItsMessage(WorklingGameTestHelper helper) {
			helper.fail("stone expected");
		}

		@GameTest(template = "empty_platform", timeoutTicks = 3)
		public static void neverSucceeds(WorklingGameTestHelper helper) {
			// The check fails on every tick, so the run ends at the 3-tick timeout with this
			// message.
			helper.succeedWhen(() -> helper.fail("still waiting"));
		}

		public static void notATest(WorklingGameTestHelper helper) {
		}
	}

	@Test
	void findsOnlyTestMethodsAndRunsThemThroughTheStandInRunner() {
		var environment = new RegisterGameTestsEvent().registerEnvironment(Workling.asResource("default"),
				new TestEnvironmentDefinition.Functions(Optional.of(Workling.asResource("gametest/morning")), Optional.empty()));
		List<WorklingTestFunction> tests = WorklingTestFunction.getTestsFrom(environment, new Class<?>[] {Sample.class});
		// The ids come back sorted by name rather than in declaration order, so indexes 0, 1 and 2
		// are the failing, timing-out and passing tests.
		assertEquals(List.of("workling:sample/fails_with_its_message", "workling:sample/never_succeeds", "workling:sample/waits_for_the_morning_block"),
				tests.stream().map(t -> t.id().toString()).toList());

		assertEquals("stone expected", StandInLauncher.runTest(tests.get(0).id(), tests.get(0).instance()));
		assertEquals("still waiting", StandInLauncher.runTest(tests.get(1).id(), tests.get(1).instance()));
		assertNull(StandInLauncher.runTest(tests.get(2).id(), tests.get(2).instance()));

		// The decoded instance keeps timeoutTicks 20 as maxTicks and still passes.
		Tag encoded = WorklingTestInstance.CODEC.codec().encodeStart(NbtOps.INSTANCE, tests.get(2).instance()).getOrThrow();
		WorklingTestInstance decoded = WorklingTestInstance.CODEC.codec().parse(NbtOps.INSTANCE, encoded).getOrThrow();
		assertEquals(20, decoded.maxTicks());
		assertNull(StandInLauncher.runTest(tests.get(2).id(), decoded));
	}
}
