package mod.workling;

import java.util.function.Function;

import mod.workling.content.equipment.wrench.WrenchItem;
import mod.workling.content.logistics.box.PackageItem;
import mod.workling.foundation.registry.ItemEntry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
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
    /** The archer chests with their golem in them: placed, they bring the golem along. */
    public static final ItemEntry<BlockItem> PACKED_BRASS_ARCHER_GOLEM_CHEST = item("packed_brass_archer_golem_chest",
        properties -> new BlockItem(AllBlocks.BRASS_ARCHER_GOLEM_CHEST.get(), properties.stacksTo(1)));
    public static final ItemEntry<BlockItem> PACKED_ICE_WARRIOR_GOLEM_CHEST = item("packed_ice_warrior_golem_chest",
        properties -> new BlockItem(AllBlocks.ICE_WARRIOR_GOLEM_CHEST.get(), properties.stacksTo(1)));
    public static final ItemEntry<WrenchItem> WRENCH = item("wrench", properties -> new WrenchItem(properties.stacksTo(1)));
    public static final ItemEntry<PackageItem> PACKAGE = item("package", properties -> new PackageItem(properties.stacksTo(1)));

    static <T extends Item> ItemEntry<T> item(String name, Function<Item.Properties, T> factory) {
        return new ItemEntry<>(ITEMS.register(name, () -> factory.apply(new Item.Properties())));
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
