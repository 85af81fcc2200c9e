// Stand-in for the game's per-frame copy of what a renderer draws of an entity, with the loader's
// extra render data.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public double x, y, z;
    public net.minecraft.world.entity.EntityType<?> entityType;
    public float ageInTicks;
    public float partialTick;
    public int lightCoords;
    public boolean isInvisible;
    public int outlineColor;
    private final java.util.Map<net.minecraft.util.context.ContextKey<?>, Object> renderData = new java.util.HashMap<>();

    public <T> void setRenderData(net.minecraft.util.context.ContextKey<T> key, T value) {
        renderData.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getRenderData(net.minecraft.util.context.ContextKey<T> key) {
        return (T) renderData.get(key);
    }
}
