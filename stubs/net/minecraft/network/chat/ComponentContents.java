// Stand-in for the game's content of a chat component: its literal text or its translation.
package net.minecraft.network.chat;

public interface ComponentContents {
}
