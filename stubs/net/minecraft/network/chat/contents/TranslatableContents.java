// Stand-in for the game's translated content of a chat component: the key and its arguments.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

/**
 * As a record it compares the argument arrays by identity, where the game's class compares their
 * elements.
 */
public record TranslatableContents(String getKey, Object[] getArgs) implements ComponentContents {
}
