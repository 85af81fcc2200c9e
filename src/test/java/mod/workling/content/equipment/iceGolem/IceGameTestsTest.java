package mod.workling.content.equipment.iceGolem;

import static org.junit.jupiter.api.Assertions.assertNull;

import mod.workling.StandInMod;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The mod's own tests of the ice golems that the stand-in can run: the warrior's shards, ammunition
 * and throw swing, and the worker's empty hand. The warrior's fight with a husk needs shards that
 * hit, which the stand-in's projectiles never do, so it is left out.
 */
class IceGameTestsTest {

    @ParameterizedTest
    @ValueSource(strings = {"ice_warrior_throws_ice_stakes", "ice_worker_holds_no_snowball"})
    void passes(String name) {
        assertNull(StandInMod.runGameTest("workling:regressions/" + name));
    }
}
