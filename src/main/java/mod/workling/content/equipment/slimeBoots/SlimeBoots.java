package mod.workling.content.equipment.slimeBoots;

import java.util.Map;

import mod.workling.AllItems;
import mod.workling.Workling;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorMaterials;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAssets;

/**
 * Slime boots: armor, durability and enchantability between copper and iron, no fall damage, and
 * a bounce on landing.
 */
public final class SlimeBoots {
    /** The average of copper's and iron's boots armor. */
    public static final double ARMOR = (ArmorMaterials.COPPER.defense().get(ArmorType.BOOTS)
            + ArmorMaterials.IRON.defense().get(ArmorType.BOOTS)) / 2.0;
    /** The average of copper's and iron's durability multipliers. */
    public static final int DURABILITY_MULTIPLIER = (ArmorMaterials.COPPER.durability()
            + ArmorMaterials.IRON.durability()) / 2;

    /** Bounce coefficient for slow landings. */
    public static final double BOUNCE = 0.5;
    /** Rebound speed that faster landings are capped at. */
    public static final double MAX_BOUNCE_SPEED = 0.36;

    /**
     * Durability is the average of copper's and iron's multipliers. Enchantability is their
     * average rounded up, so 8 and 9 give 9. Toughness and knockback resistance are 0.
     */
    public static final ArmorMaterial MATERIAL = new ArmorMaterial(
            DURABILITY_MULTIPLIER,
            Map.of(ArmorType.BOOTS, 1),
            (int) Math.ceil((ArmorMaterials.COPPER.enchantmentValue() + ArmorMaterials.IRON.enchantmentValue()) / 2.0),
            SoundEvents.ARMOR_EQUIP_IRON,
            0.0F, 0.0F,
            TagKey.create(Registries.ITEM, Workling.asResource("repairs_slime_boots")),
            ResourceKey.create(EquipmentAssets.ROOT_ID, Workling.asResource("slime")));

    private SlimeBoots() {
    }

    public static Item.Properties properties(Item.Properties p) {
        // attributes() is set after humanoidArmor, so its modifiers replace the material's. The
        // boots' armor is ARMOR, not the 1 in the material's map.
        return p.humanoidArmor(MATERIAL, ArmorType.BOOTS).attributes(attributes());
    }

    /** Vanilla boots armor and toughness, plus full fall damage immunity. */
    public static ItemAttributeModifiers attributes() {
        var feet = EquipmentSlotGroup.FEET;
        // ADD_MULTIPLIED_TOTAL with -1 multiplies the final fall damage by 1 − 1 = 0.
        return ItemAttributeModifiers.builder()
                .add(Attributes.ARMOR, new AttributeModifier(Identifier.withDefaultNamespace("armor.boots"),
                        ARMOR, AttributeModifier.Operation.ADD_VALUE), feet)
                .add(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(Identifier.withDefaultNamespace("armor.boots"),
                        0.0, AttributeModifier.Operation.ADD_VALUE), feet)
                // No fall damage while worn.
                .add(Attributes.FALL_DAMAGE_MULTIPLIER, new AttributeModifier(
                        Workling.asResource("slime_boots_fall"),
                        -1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL), feet)
                .build();
    }

    public static boolean isWearing(LivingEntity entity) {
        // Only the feet slot counts.
        return AllItems.SLIME_BOOTS.isIn(entity.getItemBySlot(EquipmentSlot.FEET));
    }

    /**
     * Bounce coefficient for a landing: the fixed {@link #BOUNCE} on slow drops, and on faster ones a
     * coefficient that caps the rebound speed at {@link #MAX_BOUNCE_SPEED}. Never below the block's own
     * value; entities not wearing the boots get the block's value unchanged.
     */
    public static double bounciness(Entity entity, double block) {
        if (entity instanceof LivingEntity living && isWearing(living)) {
            // Positive while moving downward.
            double fall = -entity.getDeltaMovement().y;
            // At 0.72, twice MAX_BOUNCE_SPEED, both branches give 0.5, so the coefficient is
            // continuous. For example, a fall speed of 1.2 gives 0.3 and a rebound of 0.36.
            double bounce = fall <= MAX_BOUNCE_SPEED * 2 ? BOUNCE : MAX_BOUNCE_SPEED / fall;
            // A block that bounces harder than the boots keeps its own value.
            return Math.max(block, bounce);
        }
        return block;
    }
}
