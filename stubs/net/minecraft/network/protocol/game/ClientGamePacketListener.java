// Stand-in for the game's client side of a connection in play, the listener of packets sent to it.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
