// Stand-in for the game's screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Font font = new Font();
    public int width;
    public int height;

    protected Screen(Component title) {
        this.title = title;
    }
}
