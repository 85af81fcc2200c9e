// Stand-in for the game's listener that reloads when the resources do.
package net.minecraft.server.packs.resources;

/**
 * This declares nothing, where the game's interface has the asynchronous reload method that every
 * listener implements.
 */
public interface PreparableReloadListener {
}
