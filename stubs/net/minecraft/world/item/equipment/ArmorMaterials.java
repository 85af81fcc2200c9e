// Stand-in for the game's armour materials (those the mod's code names).
package net.minecraft.world.item.equipment;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;

public final class ArmorMaterials {
    private ArmorMaterials() {}

    /**
     * These defence maps hold no body entry, though the game's materials give one.
     */
    public static final ArmorMaterial COPPER = new ArmorMaterial(11,
        Map.of(ArmorType.BOOTS, 1, ArmorType.LEGGINGS, 3, ArmorType.CHESTPLATE, 4, ArmorType.HELMET, 2), 8,
        SoundEvents.ARMOR_EQUIP_COPPER, 0, 0, TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("repairs_copper_armor")),
        ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.withDefaultNamespace("copper")));
    public static final ArmorMaterial IRON = new ArmorMaterial(15,
        Map.of(ArmorType.BOOTS, 2, ArmorType.LEGGINGS, 5, ArmorType.CHESTPLATE, 6, ArmorType.HELMET, 2), 9,
        SoundEvents.ARMOR_EQUIP_IRON, 0, 0, TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("repairs_iron_armor")),
        ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.withDefaultNamespace("iron")));
}
