/*
 * Names the mod's entity type tags as enum constants, each building a tag key from its lowercased
 * name. matches tests a type or an entity against that tag, whose members come from data.
 */
package mod.workling;

import java.util.Locale;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * The mod's tags, loaded from its data.
 */
public class AllTags {

    public enum AllEntityTags {
        /** The animals that keep stock on a seat linked to a stock ticker. */
        STOCK_KEEPER_SEAT_ANIMALS;

        /**
         * STOCK_KEEPER_SEAT_ANIMALS resolves to workling:stock_keeper_seat_animals.
         */
        public final TagKey<EntityType<?>> tag = TagKey.create(Registries.ENTITY_TYPE,
            Workling.asResource(name().toLowerCase(Locale.ROOT)));

        public boolean matches(EntityType<?> type) {
            return type.is(tag);
        }

        public boolean matches(Entity entity) {
            return matches(entity.getType());
        }
    }
}
