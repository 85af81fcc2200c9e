// Stand-in for the loader's event that adds reload listeners to the client's resources.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class AddClientReloadListenersEvent extends Event implements IModBusEvent {
    private final Map<Identifier, PreparableReloadListener> listeners = new LinkedHashMap<>();

    public void addListener(Identifier id, PreparableReloadListener listener) {
        listeners.put(id, listener);
    }

    public Map<Identifier, PreparableReloadListener> listeners() {
        // Map.copyOf drops the insertion order that the LinkedHashMap kept.
        return Map.copyOf(listeners);
    }
}
