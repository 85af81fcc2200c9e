package mod.workling;

import java.util.function.Function;

import mod.workling.content.equipment.wrench.WrenchItem;
import mod.workling.content.logistics.box.PackageItem;
import mod.workling.foundation.registry.ItemEntry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's items, block items included.
 */
public class AllItems {

    static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, Workling.ID);

    /** Holds the experience of a mob a golem killed, one orb's worth. */
    public static final ItemEntry<Item> EXP_NUGGET = item("exp_nugget", Item::new);
    // The job tools.
    public static final ItemEntry<Item> ANDESITE_HOE = item("andesite_hoe", properties -> new Item(properties.durability(200)));
    public static final ItemEntry<Item> ANDESITE_AXE = item("andesite_axe", properties -> new Item(properties.durability(200)));
    public static final ItemEntry<Item> ANDESITE_PICKAXE = item("andesite_pickaxe", properties -> new Item(properties.durability(200)));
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
    public static final ItemEntry<WrenchItem> WRENCH = item("wrench", properties -> new WrenchItem(properties.stacksTo(1)));
    public static final ItemEntry<PackageItem> PACKAGE = item("package", properties -> new PackageItem(properties.stacksTo(1)));

    static <T extends Item> ItemEntry<T> item(String name, Function<Item.Properties, T> factory) {
        return new ItemEntry<>(ITEMS.register(name, () -> factory.apply(new Item.Properties())));
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
