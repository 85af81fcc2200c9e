// Stand-in for the game's part of a screen that takes input; the stand-in sends it none.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
}
