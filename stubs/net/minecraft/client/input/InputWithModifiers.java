// Stand-in for the game's key or mouse input that pressed a widget.
package net.minecraft.client.input;

public interface InputWithModifiers {
}
