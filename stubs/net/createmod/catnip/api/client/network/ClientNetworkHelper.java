// Stand-in for catnip's client-side sending helper. The stand-in client is never connected to a
// server (it has no local player), so a payload sent to the server has no receiver and is dropped.
package net.createmod.catnip.api.client.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ClientNetworkHelper {
    public static final ClientNetworkHelper INSTANCE = new ClientNetworkHelper();

    public void sendToServer(CustomPacketPayload payload) {
    }
}
