package mod.workling.content.equipment.andesiteGolem;

import static org.junit.jupiter.api.Assertions.assertNull;

import mod.workling.StandInMod;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The mod's own tests of the working golems that the stand-in can run: the farmer's sectors, streets
 * and ring, a reload by day, the abyssal golem's water, the miner's meter, the rancher's hay and
 * hives, and a courier keeping its ground as the workers do.
 */
class JobGameTestsTest {

    @ParameterizedTest
    @ValueSource(strings = {"sector_geometry_relative_to_chest_front", "two_types_left_right_chest_facing_south",
        "two_types_left_right_chest_facing_east", "three_types_left_split_chest_facing_north",
        "three_types_left_split_chest_facing_west", "four_types_quadrants_chest_facing_east",
        "four_types_quadrants_chest_facing_south", "ring_always_path_without_types", "ring_crop_waits_for_harvest_before_path",
        "paths_stay_when_types_removed", "sleeping_flag_from_nbt_clears_by_day", "abyssal_without_rod_wakes_at_night",
        "miner_meter_matches_daily_rule", "rancher_feeds_from_hay_bales_top_down", "rancher_finds_placed_hay_bales",
        "rancher_harvests_full_hives", "farmer_leaves_hives_alone", "keeps_its_area_tidy"})
    void passes(String name) {
        assertNull(StandInMod.runGameTest("workling:regressions/" + name));
    }
}
