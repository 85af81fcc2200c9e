// Stand-in for catnip's server-side sending helper. There is no network: a payload goes through
// each receiving player's connection, which hands it to its handler at once.
package net.createmod.catnip.api.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class NetworkHelper {
    public static final NetworkHelper INSTANCE = new NetworkHelper();

    public void sendToClient(ServerPlayer player, CustomPacketPayload payload) {
        if (player.connection != null)
            player.connection.send(payload);
    }

    /** Every other player in the entity's level tracks it (the stand-in has no view distance). */
    public void sendToClientsTrackingEntity(Entity entity, CustomPacketPayload payload) {
        if (entity.level() instanceof ServerLevel level)
            for (ServerPlayer player : level.players())
                if (player != entity)
                    sendToClient(player, payload);
    }
}
