/*
 * Outlines golem work ranges on the client. A static map ties each golem block position to the
 * block positions of its range; toggle adds or removes an entry, and keepShown hands every entry
 * to the outliner on each client tick. An outline therefore stays up exactly as long as its entry
 * is in the map.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.createmod.catnip.outliner.Outliner;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * The work ranges the client shows: the circle of blocks a golem works in, at
 * the height of its chest or construction block, outlined until the wrench
 * hides it again.
 */
@EventBusSubscriber(Dist.CLIENT)
public final class GolemRangeClient {
	private static final int COLOUR = 0x7FB8E3;
	/**
	 * Golem block position to the positions of its range, all on the golem block's own layer.
	 */
	private static final Map<BlockPos, List<BlockPos>> SHOWN = new HashMap<>();

	private GolemRangeClient() {
	}

	/** Shows the range of the golem block at the position, or hides it when it is shown. */
	public static void toggle(BlockPos pos, BlockState state) {
		// A non-null result means the range was already shown, so this call hides it; the outliner
		// cluster is keyed by the same position.
		if (SHOWN.remove(pos) != null) {
			Outliner.getInstance().remove(pos);
			return;
		}
		int radius = GolemRangeDisplay.radius(state);
		List<BlockPos> area = new ArrayList<>();
		// Walks the square of side 2 × radius + 1 and keeps the cells that
		// GolemRangeDisplay.contains accepts.
		for (int dx = -radius; dx <= radius; dx++)
			for (int dz = -radius; dz <= radius; dz++)
				if (GolemRangeDisplay.contains(radius, dx, dz))
					area.add(pos.offset(dx, 0, dz));
		// The key is made immutable so a mutable position passed in cannot change the key after it
		// is stored.
		SHOWN.put(pos.immutable(), area);
	}

	/** An outline fades unless it is shown again each tick. */
	@SubscribeEvent
	public static void keepShown(ClientTickEvent.Post event) {
		// Each cluster is refreshed with the same key it is removed by in toggle, drawn in COLOUR
		// with a line a sixteenth of a block wide.
		SHOWN.forEach((pos, area) -> Outliner.getInstance().showCluster(pos, area).colored(COLOUR).lineWidth(1 / 16f));
	}
}
