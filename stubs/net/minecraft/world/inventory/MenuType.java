// Stand-in for the game's menu type: a factory of container menus.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    public T create(int containerId, Inventory inventory) {
        return constructor.create(containerId, inventory);
    }

    /** The loader's: the client's menu made with the extra data the server sent, when its factory reads it. */
    public T create(int containerId, Inventory inventory, net.minecraft.network.RegistryFriendlyByteBuf data) {
        return constructor instanceof net.neoforged.neoforge.network.IContainerFactory<T> factory
            ? factory.create(containerId, inventory, data) : create(containerId, inventory);
    }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
