// Stand-in for the game's client side of what the player does. There is no network: it goes straight
// to the server's side of the connection.
package net.minecraft.client.multiplayer;

import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class MultiPlayerGameMode {
    private final ServerGamePacketListenerImpl connection;

    public MultiPlayerGameMode(ServerGamePacketListenerImpl connection) {
        this.connection = connection;
    }

    /** A button of the open menu's screen pressed: the server's menu takes it. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        // Calls the server directly, where the game sends a packet.
        connection.handleContainerButtonClick(containerId, buttonId);
    }
}
