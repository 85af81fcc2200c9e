// Stand-in for the game's snapshot of an entity for drawing, with the loader's extra render data.
package net.minecraft.client.renderer.entity.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.context.ContextKey;

public class EntityRenderState {
    public boolean isInvisible;
    public int outlineColor;
    private final Map<ContextKey<?>, Object> renderData = new HashMap<>();

    public <T> void setRenderData(ContextKey<T> key, T value) {
        renderData.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getRenderData(ContextKey<T> key) {
        return (T) renderData.get(key);
    }
}
