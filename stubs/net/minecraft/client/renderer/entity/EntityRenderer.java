// Stand-in for the game's entity renderer: it copies the entity into a render state each frame;
// the stand-in draws nothing.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected final ItemModelResolver itemModelResolver;
    protected final EntityRenderDispatcher entityRenderDispatcher;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        itemModelResolver = context.getItemModelResolver();
        entityRenderDispatcher = context.getEntityRenderDispatcher();
    }

    /** Queues what the state shows; the stand-in draws nothing. */
    public void submit(S state, com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.SubmitNodeCollector collector,
            net.minecraft.client.renderer.state.level.CameraRenderState camera) {
    }

    public abstract S createRenderState();

    public final S createRenderState(T entity, float partialTick) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTick);
        return state;
    }

    public void extractRenderState(T entity, S state, float partialTick) {
        // Current position taken without interpolation, where the game lerps from the previous
        // tick by partialTick.
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
        state.entityType = entity.getType();
        state.ageInTicks = entity.tickCount + partialTick;
        state.partialTick = partialTick;
    }
}
