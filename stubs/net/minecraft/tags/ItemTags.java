// Stand-in for the game's item tags (those the mod's code names).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class ItemTags {
    private ItemTags() {}

    public static final TagKey<Item> FOOT_ARMOR = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("foot_armor"));
}
