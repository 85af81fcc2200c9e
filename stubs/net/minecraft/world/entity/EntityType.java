// Stand-in for the game's entity type.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;

public class EntityType<T> {
    public EntityType() {
    }

    @Override
    public String toString() {
        var id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id == null ? super.toString() : id.toString();
    }
}
