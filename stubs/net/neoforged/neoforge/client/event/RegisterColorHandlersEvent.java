// Stand-in for the loader's colour registration events.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class RegisterColorHandlersEvent extends Event implements IModBusEvent {
    /** Registers item tint source types by id. */
    public static class ItemTintSources extends RegisterColorHandlersEvent {
        private final Map<Identifier, MapCodec<? extends ItemTintSource>> types = new LinkedHashMap<>();

        /**
         * Types are kept only in this map, which nothing reads, so unlike NeoForge's event no tint
         * source reaches the game's ids.
         */
        public void register(Identifier id, MapCodec<? extends ItemTintSource> type) {
            if (types.putIfAbsent(id, type) != null)
                throw new IllegalArgumentException("Duplicate tint source " + id);
        }
    }
}
