// Stand-in for the game's item.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    /** The item form of each block that has one. */
    public static final Map<Block, Item> BY_BLOCK = new IdentityHashMap<>();

    final Map<DataComponentType<?>, Object> components;

    public Item(Properties properties) {
        Map<DataComponentType<?>, Object> defaults = new HashMap<>(properties.components);
        // Only the maximum stack size of 64 becomes a default; the game's items also get common
        // defaults such as rarity, lore and enchantments.
        defaults.putIfAbsent(DataComponents.MAX_STACK_SIZE, 64);
        this.components = Map.copyOf(defaults);
    }

    @Override
    public Item asItem() {
        return this;
    }

    public static Item byBlock(Block block) {
        return BY_BLOCK.getOrDefault(block, Items.AIR);
    }

    /** Used on a block; passes unless the item does something there. */
    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    @SuppressWarnings("unchecked")
    /** A use of the item on a living entity, once the entity itself took no action. */
    public InteractionResult interactLivingEntity(ItemStack stack, net.minecraft.world.entity.player.Player player,
            net.minecraft.world.entity.LivingEntity target, net.minecraft.world.InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public <T> T defaultComponent(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public int getDefaultMaxStackSize() {
        Integer max = defaultComponent(DataComponents.MAX_STACK_SIZE);
        return max == null ? 64 : max;
    }

    public InteractionResult use(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player,
            net.minecraft.world.InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** Eats the stack when it is food: the player's hunger is fed and one item used up. */
    public ItemStack finishUsingItem(ItemStack stack, net.minecraft.world.level.Level level, net.minecraft.world.entity.LivingEntity entity) {
        // Feeds a player straight from the food component; the game eats by way of the consumable
        // component, which also plays sounds and applies effects.
        net.minecraft.world.food.FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null && entity instanceof net.minecraft.world.entity.player.Player player) {
            player.getFoodData().eat(food);
            if (!player.isCreative())
                stack.shrink(1);
        }
        return stack;
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, net.minecraft.world.item.component.TooltipDisplay display,
            java.util.function.Consumer<net.minecraft.network.chat.Component> adder, TooltipFlag flag) {
    }

    /** The item entity holding this item was destroyed. */
    public void onDestroyed(net.minecraft.world.entity.item.ItemEntity entity, net.minecraft.world.damagesource.DamageSource damageSource) {
    }

    /** What the player looks at within reach: blocks, and fluids as the mode says. */
    protected static net.minecraft.world.phys.BlockHitResult getPlayerPOVHitResult(net.minecraft.world.level.Level level,
            net.minecraft.world.entity.player.Player player, net.minecraft.world.level.ClipContext.Fluid fluid) {
        net.minecraft.world.phys.Vec3 eye = player.getEyePosition();
        // Reach is fixed at 4.5 blocks; the game uses the player's block interaction range, which
        // starts at 4.5 but can change.
        net.minecraft.world.phys.Vec3 end = eye.add(player.getLookAngle().scale(4.5));
        return level.clip(new net.minecraft.world.level.ClipContext(eye, end, net.minecraft.world.level.ClipContext.Block.OUTLINE, fluid, player));
    }

    public String getDescriptionId() {
        var id = BuiltInRegistries.ITEM.getKey(this);
        // Looked up in the registry on each call; the game fixes the id when the item is built and
        // fails without one.
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    @Override
    public String toString() {
        var id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? super.toString() : id.toString();
    }

    public interface TooltipContext {
    }

    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new HashMap<>();

        public Properties stacksTo(int max) {
            return component(DataComponents.MAX_STACK_SIZE, max);
        }

        public Properties durability(int max) {
            component(DataComponents.MAX_DAMAGE, max);
            component(DataComponents.DAMAGE, 0);
            return stacksTo(1);
        }

        /** Armour of the material for the type: its durability, enchantability, slot and look, and its armour modifiers. */
        public Properties humanoidArmor(net.minecraft.world.item.equipment.ArmorMaterial material, net.minecraft.world.item.equipment.ArmorType type) {
            durability(type.getDurability(material.durability()));
            component(DataComponents.ENCHANTABLE, new net.minecraft.world.item.enchantment.Enchantable(material.enchantmentValue()));
            component(DataComponents.EQUIPPABLE, new net.minecraft.world.item.equipment.Equippable(type.getSlot(), java.util.Optional.of(material.assetId())));
            var slot = net.minecraft.world.entity.EquipmentSlotGroup.bySlot(type.getSlot());
            var id = net.minecraft.resources.Identifier.withDefaultNamespace("armor." + type.getName());
            // Only armour and toughness modifiers are added; the game also gives knockback
            // resistance where the material has some, a repair item and an equip sound.
            return attributes(net.minecraft.world.item.component.ItemAttributeModifiers.builder()
                .add(net.minecraft.world.entity.ai.attributes.Attributes.ARMOR, new net.minecraft.world.entity.ai.attributes.AttributeModifier(id,
                    material.defense().getOrDefault(type, 0), net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE), slot)
                .add(net.minecraft.world.entity.ai.attributes.Attributes.ARMOR_TOUGHNESS, new net.minecraft.world.entity.ai.attributes.AttributeModifier(id,
                    material.toughness(), net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE), slot)
                .build());
        }

        public Properties attributes(net.minecraft.world.item.component.ItemAttributeModifiers modifiers) {
            return component(DataComponents.ATTRIBUTE_MODIFIERS, modifiers);
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }
    }
}
