// Stand-in for catnip's server-bound payload that handles itself on the server.
package net.createmod.catnip.api.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public interface SelfHandlingPayload extends CustomPacketPayload {
    void handle(ServerPlayer player);
}
