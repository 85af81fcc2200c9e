// Stand-in for the game's per-frame copy of what a renderer draws of an entity, with the loader's
// extra data keyed by ContextKey.
package net.minecraft.client.renderer.entity.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.context.ContextKey;

public class EntityRenderState {
    public double x, y, z;
    public float ageInTicks;
    private final Map<ContextKey<?>, Object> renderData = new HashMap<>();

    /** A null value clears the key. */
    public <T> void setRenderData(ContextKey<T> key, T value) {
        if (value == null)
            renderData.remove(key);
        else
            renderData.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getRenderData(ContextKey<T> key) {
        return (T) renderData.get(key);
    }
}
