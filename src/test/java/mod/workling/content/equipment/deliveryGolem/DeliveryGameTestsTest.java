package mod.workling.content.equipment.deliveryGolem;

import static org.junit.jupiter.api.Assertions.assertNull;

import mod.workling.StandInMod;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The mod's own in-game tests of couriers and packages, run on the stand-in. */
class DeliveryGameTestsTest {

    @ParameterizedTest
    @ValueSource(strings = {
        "runs_at_sprint_plus_aquarter_with_dust",
        "packages_tab_sorts_incoming_packages",
        "package_left_on_the_ground_is_marked_delivered",
        "full_stocker_gets_the_package_on_the_ground",
        "frogport_is_no_recipient",
        "rows_across_loaded_water_by_boat",
        "virtual_leg_reappears_on_the_route_when_loaded",
        "recipient_in_an_unloaded_chunk_is_available",
        "chain_conveyor_queue_keeps_the_limit_through_unloaded_conveyors",
        "delivers_to_aplayer",
        "delivers_to_anamed_stocker",
        "recipient_in_another_dimension_is_unavailable",
        "golems_never_change_dimension",
        "name_tag_refuses_aname_another_golem_has",
        "packed_golem_keeps_its_name"})
    void passes(String name) {
        assertNull(StandInMod.runGameTest("workling:regressions/" + name));
    }
}
