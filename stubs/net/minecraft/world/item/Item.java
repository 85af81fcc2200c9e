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
    public <T> T defaultComponent(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public int getDefaultMaxStackSize() {
        Integer max = defaultComponent(DataComponents.MAX_STACK_SIZE);
        return max == null ? 64 : max;
    }

    public String getDescriptionId() {
        var id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    @Override
    public String toString() {
        var id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? super.toString() : id.toString();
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

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }
    }
}
