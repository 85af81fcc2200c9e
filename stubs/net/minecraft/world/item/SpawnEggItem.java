// Stand-in for the game's spawn egg: an item for one entity type, found again by that type. The
// stand-in simulates no use of the egg.
package net.minecraft.world.item;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.EntityType;

public class SpawnEggItem extends Item {
    private static final Map<EntityType<?>, SpawnEggItem> BY_ID = new IdentityHashMap<>();
    private final EntityType<?> type;

    public SpawnEggItem(EntityType<?> type, Properties properties) {
        super(properties);
        this.type = type;
        BY_ID.put(type, this);
    }

    public EntityType<?> getType() {
        return type;
    }

    public static Optional<SpawnEggItem> byId(EntityType<?> type) {
        return Optional.ofNullable(BY_ID.get(type));
    }
}
