/*
 * Keeps one SuperByteBuffer per partial model and block state, and per direction for directional
 * lookups. Each buffer is built on first request and reused afterwards.
 */
package mod.workling.foundation.render;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.createmod.catnip.api.client.render.SuperByteBuffer;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Buffers of partial models, baked once for each block state they are drawn for.
 */
public final class CachedBufferer {
    /**
     * Lists compare element by element, so equal partial, state and direction combinations hit the
     * same entry, and two-element and three-element keys never collide. The concurrent map lets
     * lookups from several threads share it.
     */
    private static final Map<List<Object>, SuperByteBuffer> CACHE = new ConcurrentHashMap<>();

    private CachedBufferer() {}

    public static SuperByteBuffer partial(PartialModel partial, BlockState state) {
        // Built with the identity pose of a new stack.
        return CACHE.computeIfAbsent(List.of(partial, state), key -> new SuperByteBuffer(new PoseStack().last().pose()));
    }

    /**
     * Cached under the direction too; the pose stack from the supplier is the transform the partial
     * is baked with, taken only when it is first baked.
     */
    public static SuperByteBuffer partialDirectional(PartialModel partial, BlockState state, Direction direction,
            Supplier<PoseStack> transform) {
        // The supplier runs only when the key is absent, so a later call with a different
        // transform still gets the first-baked buffer.
        return CACHE.computeIfAbsent(List.of(partial, state, direction), key -> new SuperByteBuffer(transform.get().last().pose()));
    }
}
