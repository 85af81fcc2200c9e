/*
 * Wraps the deferred holder of an entity type, exposing it as a Supplier along with its registry
 * id; the type resolves only when get is called.
 */
package mod.workling.foundation.registry;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * A registered entity type of the mod.
 */
public class EntityEntry<T extends Entity> implements Supplier<EntityType<T>> {
    private final DeferredHolder<EntityType<?>, EntityType<T>> holder;

    public EntityEntry(DeferredHolder<EntityType<?>, EntityType<T>> holder) {
        this.holder = holder;
    }

    @Override
    public EntityType<T> get() {
        return holder.get();
    }

    public Identifier getId() {
        // The registry name comes from the holder without resolving the type.
        return holder.getId();
    }
}
