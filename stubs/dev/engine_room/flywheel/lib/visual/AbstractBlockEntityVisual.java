// Stand-in for the renderer's base visual of a block entity: the block entity, its state and
// position, and the instances it keeps lit and deletes.
package dev.engine_room.flywheel.lib.visual;

import java.util.function.Consumer;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.visualization.InstancerProvider;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.FlatLit;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractBlockEntityVisual<T extends BlockEntity> {
    protected final VisualizationContext visualizationContext;
    protected final T blockEntity;
    protected final BlockState blockState;
    protected final BlockPos pos;
    protected final Level level;

    protected AbstractBlockEntityVisual(VisualizationContext context, T blockEntity, float partialTick) {
        this.visualizationContext = context;
        this.blockEntity = blockEntity;
        this.blockState = blockEntity.getBlockState();
        this.pos = blockEntity.getBlockPos();
        this.level = blockEntity.getLevel();
    }

    protected InstancerProvider instancerProvider() {
        return visualizationContext.instancerProvider();
    }

    public BlockPos getVisualPosition() {
        return pos;
    }

    public void update(float partialTick) {
    }

    public void updateLight(float partialTick) {
    }

    /** The stand-in has no light, so instances are lit at full. */
    protected void relight(FlatLit... instances) {
        for (FlatLit instance : instances)
            instance.light(LightTexture.FULL_BRIGHT).setChanged();
    }

    public void collectCrumblingInstances(Consumer<Instance> consumer) {
    }

    protected abstract void _delete();

    /**
     * Runs _delete on every call in this stub, unlike Flywheel, whose visual runs it only once and
     * ignores later calls.
     */
    public final void delete() {
        _delete();
    }
}
