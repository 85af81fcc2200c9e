// Stand-in for the game's mouse click handed to a screen: where the pointer was. The game's also
// carries the button and its modifiers, which the mod does not read.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y) {
}
