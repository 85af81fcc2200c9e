// Stand-in for the game's synced entity values: each entity class defines its keys, the entity
// defines their start values, and get/set read and write them. Nothing is sent anywhere: a client's copy
// of an entity takes the values the server would send it through assignValues.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final java.util.concurrent.atomic.AtomicInteger IDS = new java.util.concurrent.atomic.AtomicInteger();

    private final Entity entity;
    private final Map<Integer, Object> values;
    private final Map<Integer, Object> defaults;
    private final Map<Integer, EntityDataAccessor<?>> keys;

    private SynchedEntityData(Entity entity, Map<Integer, Object> values, Map<Integer, EntityDataAccessor<?>> keys) {
        this.entity = entity;
        this.values = values;
        this.defaults = new HashMap<>(values);
        this.keys = keys;
    }

    /** A synced value as the server sends it to a client. */
    public record DataValue<T>(EntityDataAccessor<T> key, T value) {
    }

    /** A new key, distinct from every other. */
    public static <T> EntityDataAccessor<T> defineId(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        // Ids come from one counter shared by all entity classes, and the owner is ignored; the
        // game numbers ids per class hierarchy, continuing after the parent's keys, and rejects
        // ids above 254.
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

    /** The values that differ from their start values, as sent to a client that starts tracking the entity; null if none. */
    public List<DataValue<?>> getNonDefaultValues() {
        List<DataValue<?>> changed = null;
        for (EntityDataAccessor<?> key : keys.values())
            if (!java.util.Objects.equals(values.get(key.id()), defaults.get(key.id()))) {
                if (changed == null)
                    changed = new ArrayList<>();
                changed.add(valueOf(key));
            }
        return changed;
    }

    private <T> DataValue<T> valueOf(EntityDataAccessor<T> key) {
        return new DataValue<>(key, get(key));
    }

    /** A client's copy of the entity takes the values the server sent. */
    public void assignValues(List<DataValue<?>> sent) {
        for (DataValue<?> value : sent)
            assign(value);
    }

    private <T> void assign(DataValue<T> value) {
        set(value.key(), value.value());
    }

    public static class Builder {
        private final Entity entity;
        private final Map<Integer, Object> values = new HashMap<>();
        private final Map<Integer, EntityDataAccessor<?>> keys = new HashMap<>();

        public Builder(Entity entity) {
            this.entity = entity;
        }

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (values.putIfAbsent(key.id(), value) != null)
                throw new IllegalArgumentException("Duplicate data key " + key);
            keys.put(key.id(), key);
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(entity, values, keys);
        }
    }
}
