/*
 * Runs each named in-game test of the mod through StandInMod.runGameTest, as one parameterized
 * JUnit case per name, and passes a case only when the run returns null. Any other result fails
 * the case and shows up in assertNull's message. The class Javadoc lists the regression tests kept
 * out of this list and what each one lacks here, so moving one into the list means supplying that
 * first.
 */
package mod.workling.infrastructure.gametest;

import static org.junit.jupiter.api.Assertions.assertNull;

import mod.workling.StandInMod;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Every in-game test of the mod that the stand-in test server can run, each asserted to pass.
 * Left out, each with what it lacks: a game rule the stand-in does not simulate, the mod's own art
 * that is not written, or a machine of the larger program whose logic is not in this project:
 * <ul>
 * <li>basin_outlet_flaps_swing: the larger program's basin (outlet, flaps, output), whose logic is not in this project</li>
 * <li>glass_chutes_show_the_item_in_transit: the larger program's chute (moving items), whose logic is not in this project</li>
 * <li>analog_lever_is_back: recipe loading (the lever's recipe is not written either) and art (its three models and ponder schematic)</li>
 * <li>analog_lever_signal_steps: the larger program's analog lever (its steps), whose logic is not in this project, and redstone</li>
 * <li>drain_has_the_v2_model: art (the drain model and textures) and the larger program's drain shape (a plain full block here)</li>
 * <li>drain_still_drains_awater_bucket: the larger program's item drain (taking items), whose logic is not in this project</li>
 * <li>basin_filter_hidden_where_apipe_joins: the larger program's fluid pipe and basin (pipe connections), whose logic is not in this project</li>
 * <li>basin_models_have_no_coplanar_faces: art (the basin models)</li>
 * <li>drain_does_not_hide_the_top_of_the_block_below: the larger program's drain shape (a plain full block here, which occludes) and face culling</li>
 * <li>comes_back_when_the_recipient_is_gone: movement physics (no acceleration or gravity: the straight walk reaches the recipient before the courier's ten-tick address check)</li>
 * <li>jetpack_assets_and_lang: art (item definitions, models and textures)</li>
 * <li>jetpack_gear_slots: the mod's inventory-menu mixin applied, which the stand-in loader does not do</li>
 * <li>jetpack_recipes_registered: recipe loading (the mechanical crafting and sequenced assembly recipes are not written either)</li>
 * <li>jetpack_icons_sized_like_the_backpack: art (item models)</li>
 * <li>slime_boots_between_copper_and_iron: art (the equipment asset, item definition, model and textures)</li>
 * <li>slime_boots_no_fall_damage_and_bounce: physics (falling, fall damage, bounce)</li>
 * <li>slime_boots_recipe: recipe loading and matching</li>
 * <li>adjustable_chain_gearshift_item_shows_powered: art (item definitions and item models)</li>
 * <li>chain_box_lines_frame_only_toward_turned_boxes: art (blockstates and models)</li>
 * <li>chain_box_turning_the_middle_moves_the_frames: art (blockstates and models)</li>
 * <li>electric_pump_v2_outline_follows_the_model: art (the v2 block and item models) and the v2 outline, which the mod's PumpBlock does not give yet (a full block)</li>
 * <li>ice_and_abyssal_eggs_follow_the_standard_egg: art (spawn egg textures and item definitions)</li>
 * <li>ice_worker_pumpkin_takes_any_pickaxe: recipe loading and matching</li>
 * <li>andesite_tools_are_vanilla_tools_for_pumpkins_only: recipe loading and matching</li>
 * <li>void_essence_endless_source_only_in_the_end: fluid flow</li>
 * <li>package_models_use_block_atlas_textures: art (package models)</li>
 * <li>boat_entity_drops_itself: vehicle damage (a boat broken by a hit)</li>
 * <li>recipe_takes_only_plain_wooden_boats: recipe loading and matching</li>
 * <li>golems_stay_out_of_nether_portals: portal travel</li>
 * <li>delivery_runs_at_sprint_plus_aquarter_measured: movement physics (ground friction and acceleration)</li>
 * <li>delivery_swims_across_without_aboat: swimming physics (water drag)</li>
 * <li>frogport_hat_has_the_raised_top: art (the frogport and blaze hat models)</li>
 * <li>golems_ride_nothing_and_take_no_lead: leash rules (a lead far from its holder snaps)</li>
 * <li>ice_warrior_attacks_only_with_snowballs: projectile hits</li>
 * <li>lumberjack_replants_mushrooms_only_where_they_last: light (open sky)</li>
 * <li>baby_keeper_does_not_grow_and_starts_over: growth (babies ageing)</li>
 * </ul>
 */
class InGameTestsTest {

	/**
	 * Each string is a test path under regressions, in the snake_case form that
	 * WorklingTestFunction gives method names; in WorklingTestFunctionTest,
	 * waitsForTheMorningBlock becomes waits_for_the_morning_block. Names are used exactly as they
	 * stand, so an entry must match the registered path letter for letter. Every entry becomes its
	 * own case, so one failing test does not hide the others, and a name listed twice runs twice.
	 */
	@ParameterizedTest
	@ValueSource(strings = {
			"abyssal_without_rod_wakes_at_night",
			"miner_meter_matches_daily_rule",
			"sleeping_flag_from_nbt_clears_by_day",
			"four_types_quadrants_chest_facing_east",
			"four_types_quadrants_chest_facing_south",
			"paths_stay_when_types_removed",
			"ring_always_path_without_types",
			"ring_crop_waits_for_harvest_before_path",
			"sector_geometry_relative_to_chest_front",
			"three_types_left_split_chest_facing_north",
			"three_types_left_split_chest_facing_west",
			"two_types_left_right_chest_facing_east",
			"two_types_left_right_chest_facing_south",
			"address_tab_lists_players_and_stockers",
			"delivers_to_anamed_stocker",
			"delivers_to_aplayer",
			"delivery_golem_is_registered_and_built",
			"never_rests_on_atrip",
			"recipient_in_another_dimension_is_unavailable",
			"virtual_leg_takes_distance_over_twice_sprint",
			"engine_and_tank_not_placeable",
			"fuel_tank_filled_by_spout_and_water",
			"jetpack_flight_height_and_fuel",
			"jetpack_fuel_consumption",
			"thrusters_and_ten_thousand_mb_tank",
			"void_essence_hardens_only_in_sunlight",
			"void_essence_rule",
			"cogwheel_pump_pumps_after_wrench_turns",
			"pump_wrench_turns_about_the_pipe_or_like_ablock",
			"shaft_pump_shaft_lined_up_by_wrench_then_pumps",
			"chain_conveyor_carries_through_an_unloaded_conveyor",
			"chain_conveyor_package_waits_at_an_unloaded_conveyor_until_it_loads",
			"chain_conveyor_virtual_transit_saves",
			"delivery_backpack_two_packages_nearest_first",
			"delivery_boat_speeds_up_water",
			"delivery_slots_take_only_the_right_item",
			"delivery_without_backpack_takes_one",
			"golem_names_follow_the_standard",
			"golem_pumpkin_on_golem_block_makes_the_golem",
			"golem_pumpkin_teases_the_placer",
			"ice_warrior_throws_ice_stakes",
			"ice_worker_holds_no_snowball",
			"pump_left_click_with_wrench_reverses_flow",
			"chain_conveyor_queue_keeps_the_limit_through_unloaded_conveyors",
			"chain_conveyor_unloaded_end_stops_taking_when_full",
			"rancher_feeds_from_hay_bales_top_down",
			"stocker_hands_out_everything_golems_take",
			"golem_address_versus_player_address",
			"name_tag_refuses_aname_another_golem_has",
			"packed_golem_keeps_its_name",
			"stock_menu_shows_the_keeper_it_was_opened_by",
			"chest_area_is_radius_four",
			"frogport_is_no_recipient",
			"full_stocker_gets_the_package_on_the_ground",
			"recipient_in_an_unloaded_chunk_is_available",
			"rows_across_loaded_water_by_boat",
			"virtual_leg_reappears_on_the_route_when_loaded",
			"farmer_leaves_hives_alone",
			"golem_kills_become_experience_nuggets",
			"linked_keeper_items_shine_and_unlink_in_the_air",
			"new_golems_have_creation_advancements",
			"rancher_finds_placed_hay_bales",
			"rancher_harvests_full_hives",
			"keeps_its_area_tidy",
			"package_left_on_the_ground_is_marked_delivered",
			"packages_tab_sorts_incoming_packages",
			"runs_at_sprint_plus_aquarter_with_dust",
			"delivery_golem_slot3_takes_only_the_plated_boat",
			"no_golem_type_uses_portals",
			"delivery_carry_limit_counts_returning_packages",
			"delivery_rows_at_player_boat_plus15_percent_measured",
			"golems_never_change_dimension",
			"linked_seat_is_for_its_keeper_only",
			"new_package_does_not_wait_the_retry_minute",
			"rancher_walks_to_the_placed_hay_bale",
			"unlinked_keeper_item_is_aplain_block_again",
			"delivery_satchel_only_with_the_backpack",
			"delivery_speeds_are_sprint_plus25_and_boat_plus15",
			"keepers_only_through_the_link",
			"seat_keepers_are_the_land_animals",
			"keeper_animals_are_the_overworld24",
			"removed_animals_keep_no_stock"})
	void passes(String name) {
		// Builds the full id from the mod namespace and the regressions folder, so
		// keeps_its_area_tidy is run as workling:regressions/keeps_its_area_tidy; a returned value
		// is reported as the failure.
		assertNull(StandInMod.runGameTest("workling:regressions/" + name));
	}
}
