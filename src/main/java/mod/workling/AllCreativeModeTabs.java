/*
 * Builds the mod's single creative tab from the item registry whenever the tab's contents are
 * gathered, filtering out hidden ids and sorting the rest with CreativeTabOrder.
 */
package mod.workling;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's creative tab: every item of the mod that is not hidden, in {@link CreativeTabOrder}.
 */
public class AllCreativeModeTabs {

    private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, Workling.ID);

    /** Ids of items that only exist as a step of something else and are never shown. */
    private static final Set<String> HIDDEN = Set.of("incomplete_jetpack_chassis");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> BASE = TABS.register("base", () -> CreativeModeTab.builder()
        .title(Component.translatable("itemGroup.workling.base"))
        .icon(() -> new ItemStack(BuiltInRegistries.ITEM.getValue(Workling.asResource("andesite_golem_chest"))))
        .displayItems((parameters, output) -> {
            List<Item> items = new ArrayList<>();
            // Scans the whole item registry and keeps only ids in the mod's namespace, so items
            // registered anywhere under Workling.ID are picked up without being listed here.
            for (Item item : BuiltInRegistries.ITEM)
                if (BuiltInRegistries.ITEM.getKey(item).getNamespace().equals(Workling.ID) && !isHiddenFromCreativeTabs(item))
                    items.add(item);
            CreativeTabOrder.sort(items);
            items.forEach(output::accept);
        })
        .build());

    /**
     * Compares only the id path, so an item of any namespace whose path is in HIDDEN counts as
     * hidden.
     */
    public static boolean isHiddenFromCreativeTabs(Item item) {
        return HIDDEN.contains(BuiltInRegistries.ITEM.getKey(item).getPath());
    }

    public static void register(IEventBus modEventBus) {
        TABS.register(modEventBus);
    }
}
