/*
 * Registers every item of the mod through one deferred register. Each entry field passes a name
 * and a factory to item. item wraps them in a supplier that builds fresh properties and applies
 * the factory only when the item registry fills. The returned entry is how other code reaches the
 * item. Engines and spawn eggs take their names from an enum value, and the fluid builder adds its
 * buckets through the same package-visible item method.
 */
package mod.workling;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

import mod.workling.content.equipment.redstoneGolem.StockerPackageItem;
import mod.workling.content.equipment.backpack.PlayerBackpackItem;
import mod.workling.content.equipment.jetpack.FuelTankItem;
import mod.workling.content.equipment.jetpack.JetpackEngine;
import mod.workling.content.equipment.jetpack.JetpackEngineItem;
import mod.workling.content.equipment.slimeBoots.SlimeBoots;
import mod.workling.content.equipment.golemRevival.GolemKind;
import mod.workling.content.equipment.wrench.WrenchItem;
import mod.workling.content.logistics.box.PackageItem;
import mod.workling.foundation.registry.ItemEntry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BoatItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's items, block items included.
 */
public class AllItems {

    /**
     * Package-visible and declared first, because static fields initialize in textual order and
     * every item call below, including the buckets added by the fluid builder, registers into it.
     */
    static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, Workling.ID);

    /** Holds the experience of a mob a golem killed, one orb's worth. */
    public static final ItemEntry<Item> EXP_NUGGET = item("exp_nugget", Item::new);
    // The job tools.
    public static final ItemEntry<Item> ANDESITE_HOE = item("andesite_hoe", properties -> new Item(properties.durability(200)));
    public static final ItemEntry<Item> ANDESITE_AXE = item("andesite_axe", properties -> new Item(properties.durability(200)));
    public static final ItemEntry<Item> ANDESITE_PICKAXE = item("andesite_pickaxe", properties -> new Item(properties.durability(200)));
    public static final ItemEntry<Item> ANDESIUM_PICKAXE = item("andesium_pickaxe", properties -> new Item(properties.durability(200)));
    public static final ItemEntry<Item> ANDESITE_SHOVEL = item("andesite_shovel", properties -> new Item(properties.durability(200)));
    public static final ItemEntry<Item> ANDESITE_COATED_SHEARS = item("andesite_coated_shears", properties -> new Item(properties.durability(238)));
    public static final ItemEntry<Item> ANDESITE_ROD = item("andesite_rod", Item::new);
    // What the miner brings home.
    public static final ItemEntry<Item> CRUSHED_IRON = item("crushed_raw_iron", Item::new);
    public static final ItemEntry<Item> CRUSHED_COPPER = item("crushed_raw_copper", Item::new);
    public static final ItemEntry<Item> CRUSHED_GOLD = item("crushed_raw_gold", Item::new);
    public static final ItemEntry<Item> CRUSHED_ZINC = item("crushed_raw_zinc", Item::new);
    public static final ItemEntry<Item> DIAMOND_GRIT = item("diamond_grit", Item::new);
    public static final ItemEntry<Item> LAPIS_POWDER = item("lapis_powder", Item::new);
    /** The archer chests with their golem in them: placed, they bring the golem along. */
    public static final ItemEntry<BlockItem> PACKED_BRASS_ARCHER_GOLEM_CHEST = item("packed_brass_archer_golem_chest",
        properties -> new BlockItem(AllBlocks.BRASS_ARCHER_GOLEM_CHEST.get(), properties.stacksTo(1)));
    /**
     * Each chest block is fetched inside the factory, when items register, so the block's registry
     * must already be filled by then.
     */
    public static final ItemEntry<BlockItem> PACKED_ICE_WARRIOR_GOLEM_CHEST = item("packed_ice_warrior_golem_chest",
        properties -> new BlockItem(AllBlocks.ICE_WARRIOR_GOLEM_CHEST.get(), properties.stacksTo(1)));
    public static final ItemEntry<BlockItem> PACKED_DELIVERY_GOLEM_CHEST = item("packed_delivery_golem_chest",
        properties -> new BlockItem(AllBlocks.DELIVERY_GOLEM_CHEST.get(), properties.stacksTo(1)));
    /** A spawn egg of each golem kind, named {@code <kind>_golem_spawn_egg}. */
    public static final Map<GolemKind, ItemEntry<SpawnEggItem>> SPAWN_EGGS = spawnEggs();
    public static final ItemEntry<WrenchItem> WRENCH = item("wrench", properties -> new WrenchItem(properties.stacksTo(1)));
    public static final ItemEntry<PackageItem> PACKAGE = item("package", properties -> new PackageItem(properties.stacksTo(1)));
    public static final ItemEntry<StockerPackageItem> STOCKER_PACKAGE = item("stocker_package",
        properties -> new StockerPackageItem(properties.stacksTo(1)));
    /** Golems write their state on a blank one used on them. */
    public static final ItemEntry<Item> CLIPBOARD = item("clipboard", properties -> new Item(properties.stacksTo(1)));

    // Materials
    public static final ItemEntry<Item> ANDESITE_ALLOY = item("andesite_alloy", Item::new);
    public static final ItemEntry<Item> ANDESIUM_SHEET = item("andesium_sheet", Item::new);
    public static final ItemEntry<Item> BRASS_SHEET = item("brass_sheet", Item::new);
    public static final ItemEntry<Item> IRON_ROD = item("iron_rod", Item::new);
    public static final ItemEntry<Item> LEATHER_STRIPS = item("leather_strips", Item::new);

    // Gear
    /** Worn in the head gear slot. */
    public static final ItemEntry<Item> GOGGLES = item("goggles", p -> new Item(p.stacksTo(1)));
    public static final ItemEntry<PlayerBackpackItem> REINFORCED_LEATHER_BACKPACK = item("reinforced_leather_backpack",
        p -> new PlayerBackpackItem(p.stacksTo(1), 2, 6, "advanced_b"));
    public static final ItemEntry<PlayerBackpackItem> ANDESIUM_BACKPACK = item("andesium_backpack",
        p -> new PlayerBackpackItem(p.stacksTo(1), 3, 6, "advanced_c"));
    /** Also the delivery golem's tool: with it the golem carries two packages. */
    public static final ItemEntry<PlayerBackpackItem> STOCKER_BACKPACK = item("stocker_backpack",
        p -> new PlayerBackpackItem(p.stacksTo(1), 2, 4, "stocker_b"));
    /**
     * SlimeBoots.properties receives the fresh properties and returns the set this item is built
     * with.
     */
    public static final ItemEntry<Item> SLIME_BOOTS = item("slime_boots", p -> new Item(SlimeBoots.properties(p)));

    // Jetpack
    /** The bare jetpack: no storage, only its engine and tank slots. */
    public static final ItemEntry<PlayerBackpackItem> JETPACK = item("jetpack", p -> new PlayerBackpackItem(p.stacksTo(1), 0, 0, "jetpack", true));
    /**
     * The trailing true is passed only to the two packs that carry a jetpack: the bare jetpack and
     * this one.
     */
    public static final ItemEntry<PlayerBackpackItem> ANDESIUM_BACKPACK_WITH_JETPACK = item("andesium_backpack_with_jetpack",
        p -> new PlayerBackpackItem(p.stacksTo(1), 3, 7, "advanced_c_jetpack", true));
    public static final ItemEntry<FuelTankItem> FUEL_TANK = item("fuel_tank", p -> new FuelTankItem(p.stacksTo(1)));
    public static final ItemEntry<JetpackEngineItem> STEAM_JETPACK_ENGINE = engine(JetpackEngine.STEAM);
    public static final ItemEntry<JetpackEngineItem> GUNPOWDER_JETPACK_ENGINE = engine(JetpackEngine.GUNPOWDER);
    public static final ItemEntry<JetpackEngineItem> REDSTONE_JETPACK_ENGINE = engine(JetpackEngine.REDSTONE);
    public static final ItemEntry<JetpackEngineItem> BLAZE_JETPACK_ENGINE = engine(JetpackEngine.BLAZE);
    public static final ItemEntry<JetpackEngineItem> SOUL_JETPACK_ENGINE = engine(JetpackEngine.SOUL);
    public static final ItemEntry<Item> JETPACK_TURBINE = item("jetpack_turbine", Item::new);
    public static final ItemEntry<Item> JETPACK_CHASSIS = item("jetpack_chassis", Item::new);
    /**
     * Unlike the finished chassis above, the incomplete one stacks to one.
     */
    public static final ItemEntry<Item> INCOMPLETE_JETPACK_CHASSIS = item("incomplete_jetpack_chassis", p -> new Item(p.stacksTo(1)));

    // Vehicles
    public static final ItemEntry<BoatItem> ANDESITE_PLATED_BOAT = item("andesite_plated_boat",
        p -> new BoatItem(AllEntityTypes.ANDESITE_PLATED_BOAT.get(), p.stacksTo(1)));

    /**
     * Returns at once, and the factory runs later, when the item registry fills. Each run gets a
     * new Item.Properties, so one factory's stacksTo or durability never carries over to another
     * item.
     */
    static <T extends Item> ItemEntry<T> item(String name, Function<Item.Properties, T> factory) {
        return new ItemEntry<>(ITEMS.register(name, () -> factory.apply(new Item.Properties())));
    }

    /**
     * An engine whose id is steam becomes steam_jetpack_engine. The engine value is captured in
     * the factory so the item is built with it, and every engine item stacks to one.
     */
    private static ItemEntry<JetpackEngineItem> engine(JetpackEngine engine) {
        return item(engine.id + "_jetpack_engine", p -> new JetpackEngineItem(p.stacksTo(1), engine));
    }

    /**
     * The EnumMap keeps one egg per GolemKind constant, in declaration order; a kind whose id is
     * miner gives miner_golem_spawn_egg. kind.golem() is read inside the factory, so the golem's
     * entity type is looked up only when items register.
     */
    private static Map<GolemKind, ItemEntry<SpawnEggItem>> spawnEggs() {
        Map<GolemKind, ItemEntry<SpawnEggItem>> eggs = new EnumMap<>(GolemKind.class);
        for (GolemKind kind : GolemKind.values())
            eggs.put(kind, item(kind.id + "_golem_spawn_egg", p -> new SpawnEggItem(kind.golem(), p)));
        return eggs;
    }

    /**
     * Calling this first initializes the class, so every entry field above has registered its
     * supplier before the register joins the bus.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
