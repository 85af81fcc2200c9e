/*
 * Wraps the deferred holder of a menu type so callers can use it as a plain Supplier; the holder
 * resolves the type when get is called.
 */
package mod.workling.foundation.registry;

import java.util.function.Supplier;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * A registered menu type of the mod.
 */
public class MenuEntry<T extends AbstractContainerMenu> implements Supplier<MenuType<T>> {
    private final DeferredHolder<MenuType<?>, MenuType<T>> holder;

    public MenuEntry(DeferredHolder<MenuType<?>, MenuType<T>> holder) {
        this.holder = holder;
    }

    @Override
    public MenuType<T> get() {
        // Resolves at call time, so it must be used after registration has run.
        return holder.get();
    }
}
