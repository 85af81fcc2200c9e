// Stand-in for the game's server end of a player's connection; the stand-in has no network.
package net.minecraft.server.network;

public class ServerGamePacketListenerImpl {
}
