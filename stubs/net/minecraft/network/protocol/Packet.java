// Stand-in for the game's network packet, handled by a listener of type T. There is no network.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
