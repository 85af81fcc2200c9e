// Stand-in for the loader's capability registration event, posted on the mod bus.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability, BlockEntityType<BE> type,
            ICapabilityProvider<? super BE, C, T> provider) {
        CapabilityProviders.list(CapabilityProviders.BLOCK_ENTITIES.computeIfAbsent(capability, k -> new HashMap<>()), type)
            .add((ICapabilityProvider<BlockEntity, Object, Object>) provider);
    }

    @SuppressWarnings("unchecked")
    public <T, C> void registerBlock(BlockCapability<T, C> capability, IBlockCapabilityProvider<T, C> provider, Block... blocks) {
        // An empty list of blocks adds nothing and throws nothing here, while NeoForge's event
        // throws when no block is given.
        for (Block block : blocks)
            CapabilityProviders.list(CapabilityProviders.BLOCKS.computeIfAbsent(capability, k -> new HashMap<>()), block)
                .add((IBlockCapabilityProvider<Object, Object>) provider);
    }

    @SuppressWarnings("unchecked")
    public <T, C> void registerItem(ItemCapability<T, C> capability, ICapabilityProvider<ItemStack, C, T> provider, ItemLike... items) {
        // No items likewise adds nothing, while NeoForge's event throws.
        for (ItemLike item : items)
            CapabilityProviders.list(CapabilityProviders.ITEMS.computeIfAbsent(capability, k -> new HashMap<>()), item.asItem())
                .add((ICapabilityProvider<ItemStack, Object, Object>) provider);
    }
}
