package mod.workling.content.equipment.jetpack;

import static org.junit.jupiter.api.Assertions.assertNull;

import mod.workling.StandInMod;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The mod's own jetpack tests that the stand-in can run: flight modes and heights, fuel burn, filling the tank. */
class JetpackGameTestsTest {

    @ParameterizedTest
    @ValueSource(strings = {"jetpack_flight_height_and_fuel", "jetpack_fuel_consumption", "fuel_tank_filled_by_spout_and_water",
        "engine_and_tank_not_placeable"})
    void passes(String name) {
        assertNull(StandInMod.runGameTest("workling:regressions/" + name));
    }
}
