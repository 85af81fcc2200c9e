// Stand-in for the game's synced entity values: each entity class defines its keys, the entity
// defines their start values, and get/set read and write them. Nothing is sent anywhere.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final java.util.concurrent.atomic.AtomicInteger IDS = new java.util.concurrent.atomic.AtomicInteger();

    private final Entity entity;
    private final Map<Integer, Object> values;

    private SynchedEntityData(Entity entity, Map<Integer, Object> values) {
        this.entity = entity;
        this.values = values;
    }

    /** A new key, distinct from every other. */
    public static <T> EntityDataAccessor<T> defineId(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(IDS.incrementAndGet(), serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id()))
            throw new IllegalArgumentException("Unknown data key " + key + " on " + entity);
        return (T) values.get(key.id());
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        get(key);
        if (!java.util.Objects.equals(values.put(key.id(), value), value))
            entity.onSyncedDataUpdated(key);
    }

    public static class Builder {
        private final Entity entity;
        private final Map<Integer, Object> values = new HashMap<>();

        public Builder(Entity entity) {
            this.entity = entity;
        }

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (values.putIfAbsent(key.id(), value) != null)
                throw new IllegalArgumentException("Duplicate data key " + key);
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(entity, values);
        }
    }
}
