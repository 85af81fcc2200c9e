/*
 * Wraps the deferred holder of a block entity type so callers can use it as a plain Supplier; the
 * holder resolves the registered type each time get is called.
 */
package mod.workling.foundation.registry;

import java.util.function.Supplier;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * A registered block entity type of the mod.
 */
public class BlockEntityEntry<T extends BlockEntity> implements Supplier<BlockEntityType<T>> {
    private final DeferredHolder<BlockEntityType<?>, BlockEntityType<T>> holder;

    public BlockEntityEntry(DeferredHolder<BlockEntityType<?>, BlockEntityType<T>> holder) {
        this.holder = holder;
    }

    @Override
    public BlockEntityType<T> get() {
        // This resolves at call time, so it must be used after registration has run.
        return holder.get();
    }
}
