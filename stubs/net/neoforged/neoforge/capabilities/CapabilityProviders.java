// The stand-in's table of capability providers, filled by RegisterCapabilitiesEvent.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class CapabilityProviders {
    private CapabilityProviders() {}

    static final Map<BlockCapability<?, ?>, Map<BlockEntityType<?>, List<ICapabilityProvider<BlockEntity, Object, Object>>>> BLOCK_ENTITIES = new HashMap<>();
    static final Map<BlockCapability<?, ?>, Map<Block, List<IBlockCapabilityProvider<Object, Object>>>> BLOCKS = new HashMap<>();
    static final Map<ItemCapability<?, ?>, Map<Item, List<ICapabilityProvider<ItemStack, Object, Object>>>> ITEMS = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T, C> T block(BlockCapability<T, C> capability, Level level, BlockPos pos, C context) {
        var state = level.getBlockState(pos);
        for (var provider : BLOCKS.getOrDefault(capability, Map.of()).getOrDefault(state.getBlock(), List.of())) {
            Object found = provider.getCapability(level, pos, state, level.getBlockEntity(pos), context);
            if (found != null)
                return (T) found;
        }
        // Every block provider here runs before any block entity provider, and the latter are
        // found by the entity's type whatever the block is; NeoForge files them under the type's
        // valid blocks in one list, tried in registration order.
        BlockEntity be = level.getBlockEntity(pos);
        if (be == null)
            return null;
        for (var provider : BLOCK_ENTITIES.getOrDefault(capability, Map.of()).getOrDefault(be.getType(), List.of())) {
            Object found = provider.getCapability(be, context);
            if (found != null)
                return (T) found;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T, C> T item(ItemCapability<T, C> capability, ItemStack stack, C context) {
        for (var provider : ITEMS.getOrDefault(capability, Map.of()).getOrDefault(stack.getItem(), List.of())) {
            Object found = provider.getCapability(stack, context);
            if (found != null)
                return (T) found;
        }
        return null;
    }

    static <K, V> List<V> list(Map<K, List<V>> map, K key) {
        return map.computeIfAbsent(key, k -> new ArrayList<>());
    }
}
