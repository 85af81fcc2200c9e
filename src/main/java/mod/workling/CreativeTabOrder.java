package mod.workling;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import net.createmod.catnip.api.registry.RegisteredObjectsHelper;
import net.minecraft.world.item.Item;

/**
 * Orders the mod's creative-tab contents by an ordered list of name-pattern rules.
 * Add a new item by slotting it into the matching rule; anything unmatched gets the unnamed rank.
 */
public final class CreativeTabOrder {

    /**
     * Static-only utility; never instantiated.
     */
    private CreativeTabOrder() {}

    private static Pattern p(String regex) {
        return Pattern.compile(regex);
    }

    /**
     * Ordered category rules: rank(item) = index of the FIRST rule whose pattern fully matches the
     * item's registry path (Pattern.matches => whole-path). Later, more general rules never
     * overshadow an earlier specific one. The trailing {@code .*} rule is never matched directly;
     * its index is the rank given to decoration blocks.
     */
    private static final List<Pattern> RULES = List.of(
        // 0 — creative items
        p("creative_.*"),
        // 1 — energy/kinetic sources & storage
        p("hand_crank|water_wheel|large_water_wheel|huge_water_wheel|windmill_bearing"
            + "|steam_engine|steam_whistle|steam_whistle_extension|electric_motor|alternator|servo_motor"
            + "|modular_accumulator|tesla_coil"),
        // 2 — processing machines
        p("millstone|crushing_wheel|andesite_crushing_wheel|encased_fan|mechanical_press|mechanical_mixer"
            + "|basin|empty_blaze_burner|blaze_burner|liquid_blaze_burner|lit_blaze_burner|deployer"
            + "|mechanical_saw|mechanical_drill|mechanical_harvester|mechanical_plough|mechanical_crafter"
            + "|rolling_mill|advanced_forge|spout|item_drain|nozzle"),
        // 3 — fluid handling
        p("fluid_pipe|encased_fluid_pipe|glass_fluid_pipe|smart_fluid_pipe|fluid_valve|mechanical_pump"
            + "|shaft_pump|electric_pump|fluid_tank|hose_pulley|portable_fluid_interface|.*_valve_handle|valve_handle"),
        // 4 — item logistics
        p("depot|weighted_ejector|chute|smart_chute|.*_funnel|.*_belt_funnel|.*_tunnel|item_vault"
            + "|reinforced_item_vault|item_hatch|packager|repackager|package_frogport|stock_link"
            + "|stock_ticker|redstone_requester|factory_gauge|elevator_pulley|elevator_contact"
            + "|portable_storage_interface|portable_energy_interface|content_observer|stockpile_switch"),
        // 5 — movement / contraptions / structure-building
        p("mechanical_bearing|clockwork_bearing|mechanical_piston|sticky_mechanical_piston|piston_extension_pole"
            + "|mechanical_piston_head|gantry_carriage|rope_pulley|pulley_magnet|rope|cart_assembler"
            + "|minecart_anchor|minecart_coupling|linear_chassis|secondary_linear_chassis|radial_chassis"
            + "|sticker|super_glue|contraption_controls|sail_frame|.*_sail|turntable|schematicannon"
            + "|schematic_table"),
        // 6 — sensors & controls
        p("speedometer|stressometer|display_link|display_board|nixie_tube|.*_nixie_tube|redstone_link"
            + "|analog_lever|redstone_contact|redstone_relay|powered_latch|powered_toggle_latch"
            + "|pulse_repeater|pulse_extender|pulse_timer|linked_controller|lectern_controller"
            + "|desk_bell|peculiar_bell|haunted_bell"),
        // 7 — creature/construct companions (also the rank for unlisted items)
        p(".*golem.*|.*_revival_pumpkin"),
        // 8 — transmission: shafts
        p("shaft|.*_shaft|powered_shaft|gantry_shaft|metal_girder_encased_shaft"),
        // 9 — transmission: cogwheels
        p("cogwheel|large_cogwheel|.*_encased_cogwheel|.*_encased_large_cogwheel"),
        // 10 — transmission: gearboxes / gear mechanisms
        p("gearbox|vertical_gearbox|clutch|gearshift|sequenced_gearshift|rotation_speed_controller"),
        // 11 — transmission: belts
        p("belt_connector|.*_belt_connector|belt"),
        // 12 — transmission: chain drives & conveyors
        p("encased_chain_drive|adjustable_chain_gearshift|chain_conveyor"),
        // 13 — transmission: connectors & spools
        p("connector|large_connector|small_light_connector|.*_spool|spool"),
        // 14 — builds/structure blocks
        p(".*_casing"),
        // 15 — components & materials
        p("precision_mechanism|electron_tube|propeller|whisk|brass_hand|capacitor|transmitter"
            + "|crafter_slot_cover|advanced_forge_part|.*_sheet|.*_rod|.*_wire|sand_paper|red_sand_paper"
            + "|diamond_grit_sandpaper|cardboard|pulp|leather_strips|incomplete_.*"),
        // 16 — raw ores & raw materials
        p(".*_ore|raw_.*|crushed_raw_.*"),
        // 17 — refined resources & alloys
        p(".*_ingot|.*_nugget|.*_alloy|.*_alloy_block|zinc_block|brass_block|electrum_block"
            + "|shadow_steel|shadow_steel_block|refined_radiance|refined_radiance_block|rose_quartz"
            + "|polished_rose_quartz|rose_quartz_block|diamond_grit|diamond_powder_block|lapis_powder"
            + "|lapis_powder_block|powdered_obsidian|obsidian_dust_block|cinder_flour|wheat_flour"
            + "|experience_nugget|experience_block|biomass|biomass_pellet|biomass_pellet_block|tree_fertilizer"),
        // 18 — fluids & fuels
        p(".*_bucket|additive|bioethanol|honey|liquid_.*|molten_blaze|seed_oil|soul_essence"
            + "|void_essence|chocolate"),
        // 19 — weapons & tools
        p(".*_sword|.*_spear|.*_axe|.*_pickaxe|.*_shovel|.*_hoe|.*_helmet|.*_chestplate|.*_leggings"
            + "|.*_boots|.*_shears|shears"),
        // 20 — equipment & documents (after tools)
        p("wrench|goggles|wand_of_symmetry|clipboard|filter|attribute_filter|package_filter"
            + "|empty_schematic|schematic_and_quill|item_schematic|crafting_blueprint|package"
            + "|stocker_package|shopping_list"),
        // 21 — backpacks (after equipment)
        p(".*_backpack"),
        // 22 — jetpack assembly
        p("jetpack|andesium_backpack_with_jetpack|.*_jetpack_engine|fuel_tank|jetpack_turbine"
            + "|jetpack_chassis"),
        // 23 — food & drink
        p("bar_of_chocolate|chocolate_glazed_berries|honeyed_apple|sweet_roll|builders_tea|dough"
            + "|cake_base|cake_base_baked|chocolate_cake|honey_cake|blaze_cake_base|blaze_cake"),
        // 24 — decoration slot (last)
        p(".*"));

    /** The rank given to items that match no rule and are not decoration. */
    private static final int UNNAMED = 7;
    /**
     * Index of the trailing catch-all rule (24 with the current 25 rules). New rules must go
     * before it, or this index and the loop bound in rank would point at a specific rule instead.
     */
    private static final int DECORATION = RULES.size() - 1;

    /**
     * Non-functional (decoration) blocks — windows, bars/doors, ladders, scaffolding,
     * table-cloths/seats, placards/brackets, shingles, stone variants and similar. They are ranked
     * after all functional categories, so they cluster together at the end of the tab.
     */
    private static final Pattern DECOR = p(
        ".*_window|.*_window_pane|.*glass.*|.*_bars|.*_door|.*_trapdoor|.*_ladder|.*_scaffolding|.*_table_cloth|.*_seat"
            + "|placard|.*_bracket|metal_girder|rose_quartz_lamp|.*rose_quartz_tiles|.*copper_shingle.*|.*copper_tile.*"
            + "|.*_iron_block|.*_iron_road.*|.*_fence|.*_corral_gate|workling_bed|.*cardboard_block|.*_pillar"
            + "|.*_torch|.*_wall_torch|andesite_.*|copycat_.*|asurine|crimsite|limestone|ochrum|scorchia|scoria|veridium"
            + "|layered_.*|cut_.*|polished_cut_.*|small_.*_brick.*|.*_iron_window.*|tiled_glass.*");

    /**
     * Returns 0..DECORATION. Unmatched non-decoration items share rank 7 with the golem
     * companions, so they sit inside that category in their incoming order. Rules see only the
     * registry path without namespace, e.g. "mechanical_press".
     */
    public static int rank(Item item) {
        var path = RegisteredObjectsHelper.getKeyOrThrow(item).getPath();
        // Ordered categories first (rules 0..DECORATION-1).
        for (int i = 0; i < DECORATION; i++) {
            // First match wins, and this runs before DECOR: "andesite_crushing_wheel" gets rank 2
            // and "glass_fluid_pipe" rank 3, though both also match decoration patterns. Stopping
            // below DECORATION keeps the catch-all rule from swallowing every item.
            if (RULES.get(i).matcher(path).matches()) return i;
        }
        // Decoration goes last; anything else gets the unnamed rank, keeping its relative order.
        return DECOR.matcher(path).matches() ? DECORATION : UNNAMED;
    }

    /** Stable-sorts the tab contents by rank (ties keep their relative order). */
    public static void sort(List<Item> items) {
        // Sorting a copy and writing it back means items only has to support clear and addAll; an
        // unmodifiable list will throw.
        var sorted = new ArrayList<>(items);
        // List.sort is stable, so equal ranks keep their original order. Rank is recomputed on
        // every comparison, re-running the regexes each time.
        sorted.sort(Comparator.comparingInt(CreativeTabOrder::rank));
        // Clearing is fine here because sorted is an independent copy.
        items.clear();
        items.addAll(sorted);
    }
}
