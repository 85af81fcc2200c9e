// Stand-in for the loader's event registering range-select item-model property types by id.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterRangeSelectItemModelPropertyEvent extends Event implements IModBusEvent {
    private final Map<Identifier, MapCodec<? extends RangeSelectItemModelProperty>> types = new LinkedHashMap<>();

    /**
     * Kept only in this map, which nothing reads, so unlike NeoForge's event the property type
     * never reaches the game's ids.
     */
    public void register(Identifier id, MapCodec<? extends RangeSelectItemModelProperty> type) {
        if (types.putIfAbsent(id, type) != null)
            throw new IllegalArgumentException("Duplicate range-select property " + id);
    }
}
