// Stand-in for the game's client side of a skinned avatar.
package net.minecraft.client.entity;

public interface ClientAvatarEntity {
}
