// Stand-in for the game's server side of a player's connection. There is no network: a payload
// sent to the player, or received from it, goes straight to its registered handler.
package net.minecraft.server.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    /**
     * Ticks the player has spent off the ground, as counted for the flight kick. Private in the game;
     * public here because the mod's access transformer (META-INF/accesstransformer.cfg) opens it.
     */
    public int aboveGroundTickCount;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(CustomPacketPayload payload) {
        PayloadRegistrar.deliver(payload, player, false);
    }

    public void handleCustomPayload(CustomPacketPayload payload) {
        PayloadRegistrar.deliver(payload, player, true);
    }
}
