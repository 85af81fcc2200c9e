// Stand-in for the game's serializer of a synced entity value; the stand-in has no network, so it
// only names the value's type.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
