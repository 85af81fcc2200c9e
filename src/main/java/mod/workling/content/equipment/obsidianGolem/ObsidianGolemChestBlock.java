/*
 * Gives the obsidian golem a chest block of its own that behaves exactly like the andesite golem
 * chest.
 */
package mod.workling.content.equipment.obsidianGolem;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlock;

/** The obsidian golem's chest: an andesite golem chest, with its facing and {@code ACTIVE} flag. */
public class ObsidianGolemChestBlock extends AndesiteGolemChestBlock {

	public ObsidianGolemChestBlock(Properties properties) {
		super(properties);
	}
}
