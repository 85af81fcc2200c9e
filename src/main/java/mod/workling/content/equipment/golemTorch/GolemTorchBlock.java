/*
 * A block with no collision that carries a torch kind, which GolemTorches reads to find torches of
 * that kind.
 */
package mod.workling.content.equipment.golemTorch;

import net.minecraft.world.level.block.Block;

/**
 * A torch that tells golems something about the place it stands in. A
 * crimsite torch beside a golem chest shuts its golem down, and golems keep
 * away from the ground around it.
 */
public class GolemTorchBlock extends Block {
	public enum Kind {
		CRIMSITE
	}

	private final Kind kind;

	public GolemTorchBlock(Properties properties, Kind kind) {
		// noCollision is applied to whatever properties are passed in.
		super(properties.noCollision());
		this.kind = kind;
	}

	public Kind kind() {
		return kind;
	}
}
