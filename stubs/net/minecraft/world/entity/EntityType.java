// Stand-in for the game's entity type: a factory, a category and a size.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final boolean fireImmune;

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this(factory, category, width, height, false);
    }

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, boolean fireImmune) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.fireImmune = fireImmune;
    }

    public T create(Level level, EntitySpawnReason reason) {
        return factory == null ? null : factory.create(this, level);
    }

    /** Creates the entity at the block's bottom centre, finalizes a mob's spawn and adds it to the level. */
    public T spawn(ServerLevel level, BlockPos pos, EntitySpawnReason reason) {
        T entity = create(level, reason);
        if (entity == null)
            return null;
        entity.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.random.nextFloat() * 360f, 0);
        if (entity instanceof Mob mob)
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), reason, null);
        level.addFreshEntity(entity);
        return entity;
    }

    public MobCategory getCategory() {
        return category;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public boolean fireImmune() {
        return fireImmune;
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return BuiltInRegistries.ENTITY_TYPE.isIn(tag, this);
    }

    public static Identifier getKey(EntityType<?> type) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(type);
    }

    public String getDescriptionId() {
        var id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id == null ? "entity.unregistered" : "entity." + id.getNamespace() + "." + id.getPath();
    }

    @Override
    public String toString() {
        var id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id == null ? super.toString() : id.toString();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6f;
        private float height = 1.8f;
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * The range is dropped here; the game's builder keeps it as how far clients track the
         * entity.
         */
        public Builder<T> clientTrackingRange(int range) {
            return this;
        }

        /**
         * The interval is dropped here, unlike the game's builder, which keeps it for tracking
         * updates.
         */
        public Builder<T> updateInterval(int interval) {
            return this;
        }

        public Builder<T> fireImmune() {
            fireImmune = true;
            return this;
        }

        /**
         * Eye height is ignored here, so the built type carries none, unlike the game's builder.
         */
        public Builder<T> eyeHeight(float eyeHeight) {
            return this;
        }

        /**
         * The key is ignored here; the game's builder takes the type's description id and loot
         * table from it.
         */
        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            return new EntityType<>(factory, category, width, height, fireImmune);
        }
    }
}
