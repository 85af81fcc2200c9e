// Stand-in for catnip's registry lookups: the registry id of a registered object.
package net.createmod.catnip.api.registry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class RegisteredObjectsHelper {
    private RegisteredObjectsHelper() {}

    public static Identifier getKeyOrThrow(Item item) {
        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        if (id == null)
            throw new IllegalArgumentException("Could not get key for item " + item + "!");
        return id;
    }
}
