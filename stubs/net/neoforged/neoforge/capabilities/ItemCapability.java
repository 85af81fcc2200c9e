// Stand-in for the loader's capability of items.
package net.neoforged.neoforge.capabilities;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public record ItemCapability<T, C>(Identifier name) {
    /**
     * Takes only the name here, while NeoForge's create also takes the capability's type class and
     * context class.
     */
    public static <T, C> ItemCapability<T, C> create(Identifier name) {
        return new ItemCapability<>(name);
    }

    /** The capability of the stack, from the provider registered for its item, or null. */
    public T getCapability(ItemStack stack, C context) {
        return CapabilityProviders.item(this, stack, context);
    }
}
