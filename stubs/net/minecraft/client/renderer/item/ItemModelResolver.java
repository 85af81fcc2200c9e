// Stand-in for the game's resolver of item models for rendering.
package net.minecraft.client.renderer.item;

public class ItemModelResolver {
}
