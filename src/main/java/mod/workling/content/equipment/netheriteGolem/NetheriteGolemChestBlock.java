/*
 * Gives the netherite golem a chest block of its own that behaves exactly like the andesite golem
 * chest.
 */
package mod.workling.content.equipment.netheriteGolem;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlock;

/** The netherite golem's chest: an andesite golem chest, with its facing and {@code ACTIVE} flag. */
public class NetheriteGolemChestBlock extends AndesiteGolemChestBlock {

	public NetheriteGolemChestBlock(Properties properties) {
		super(properties);
	}
}
