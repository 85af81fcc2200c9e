package mod.workling.content.kinetics;

import static org.junit.jupiter.api.Assertions.assertNull;

import mod.workling.StandInMod;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The mod's own in-game tests of pumps and chain conveyors, run on the stand-in. */
class KineticsGameTestsTest {

	@ParameterizedTest
	@ValueSource(strings = {
		"pump_wrench_turns_about_the_pipe_or_like_ablock",
		"cogwheel_pump_pumps_after_wrench_turns",
		"shaft_pump_shaft_lined_up_by_wrench_then_pumps",
		"chain_conveyor_carries_through_an_unloaded_conveyor",
		"chain_conveyor_package_waits_at_an_unloaded_conveyor_until_it_loads",
		"chain_conveyor_virtual_transit_saves"})
	void passes(String name) {
		assertNull(StandInMod.runGameTest("workling:regressions/" + name));
	}
}
