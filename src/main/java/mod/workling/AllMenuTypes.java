/*
 * Registers the golem chest menu type through a deferred register that register adds to the mod
 * event bus.
 */
package mod.workling;

import mod.workling.content.equipment.andesiteGolem.GolemChestMenu;
import mod.workling.foundation.registry.MenuEntry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.IContainerFactory;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's menu types.
 */
public class AllMenuTypes {

    private static final DeferredRegister<MenuType<?>> MENU_TYPES = DeferredRegister.create(Registries.MENU, Workling.ID);

    /**
     * The factory reads GOLEM_CHEST itself. That works because the lambda runs only when a menu is
     * created, long after this field is set.
     */
    public static final MenuEntry<GolemChestMenu> GOLEM_CHEST = menu("golem_chest",
        (id, inventory, data) -> new GolemChestMenu(AllMenuTypes.GOLEM_CHEST.get(), id, inventory, data));

    /** A menu type whose client menu reads the extra data the server sends with it. */
    static <T extends AbstractContainerMenu> MenuEntry<T> menu(String name, IContainerFactory<T> factory) {
        // IContainerFactory also receives the buffer the server writes when it opens the menu, so
        // the client menu is built from that data.
        return new MenuEntry<>(MENU_TYPES.register(name, () -> new MenuType<>(factory)));
    }

    public static void register(IEventBus modEventBus) {
        MENU_TYPES.register(modEventBus);
    }
}
