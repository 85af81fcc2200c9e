// Stand-in for the loader's client connection events.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/**
 * Carries no player, game mode or connection here, while NeoForge's events give all three.
 */
public abstract class ClientPlayerNetworkEvent extends Event {
    /** The client player leaves the world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
