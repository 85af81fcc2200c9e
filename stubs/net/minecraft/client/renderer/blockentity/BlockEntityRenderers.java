// Stand-in for the game's table of block entity renderers, by block entity type.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> PROVIDERS = new HashMap<>();

    private BlockEntityRenderers() {}

    public static void register(BlockEntityType<?> type, BlockEntityRendererProvider<?, ?> provider) {
        PROVIDERS.put(type, provider);
    }
}
