// Stand-in for the renderer's visualizer registration for a block entity type: which visual it
// gets, and whether the block entity renderer still draws.
package dev.engine_room.flywheel.lib.visualization;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.visual.AbstractBlockEntityVisual;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class SimpleBlockEntityVisualizer<T extends BlockEntity> {
    private static final Map<BlockEntityType<?>, SimpleBlockEntityVisualizer<?>> VISUALIZERS = new HashMap<>();

    private final Factory<T> factory;
    private final Predicate<T> skipVanillaRender;

    private SimpleBlockEntityVisualizer(Factory<T> factory, Predicate<T> skipVanillaRender) {
        this.factory = factory;
        this.skipVanillaRender = skipVanillaRender;
    }

    public static <T extends BlockEntity> Builder<T> builder(BlockEntityType<T> type) {
        return new Builder<>(type);
    }

    @FunctionalInterface
    public interface Factory<T extends BlockEntity> {
        AbstractBlockEntityVisual<? super T> create(VisualizationContext context, T blockEntity, float partialTick);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntityType<T> type;
        private Factory<T> factory;
        private Predicate<T> skipVanillaRender = be -> true;

        private Builder(BlockEntityType<T> type) {
            this.type = type;
        }

        public Builder<T> factory(Factory<T> factory) {
            this.factory = factory;
            return this;
        }

        public Builder<T> skipVanillaRender(Predicate<T> skipVanillaRender) {
            this.skipVanillaRender = skipVanillaRender;
            return this;
        }

        /**
         * This stub takes a null factory and keeps the visualizer in its own map, which nothing
         * reads. Flywheel's apply throws when the factory is missing and registers the visualizer
         * so the block entity gets its visual.
         */
        public SimpleBlockEntityVisualizer<T> apply() {
            SimpleBlockEntityVisualizer<T> visualizer = new SimpleBlockEntityVisualizer<>(factory, skipVanillaRender);
            VISUALIZERS.put(type, visualizer);
            return visualizer;
        }
    }
}
