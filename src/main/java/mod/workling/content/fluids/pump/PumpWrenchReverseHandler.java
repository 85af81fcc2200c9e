package mod.workling.content.fluids.pump;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import mod.workling.AllItems;
import mod.workling.AllSoundEvents;
import mod.workling.Workling;
import mod.workling.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Left-click with the {@link AllItems#WRENCH} reverses a pump ({@link PumpBlock#canReverseWithLeftClick}).
 * The player must be allowed to build ({@code mayBuild()}); the click is then canceled on both sides so the
 * block is not attacked, and the reversal itself only happens on the server for the {@code START} action.
 * <p>
 * Consecutive same-block clicks within {@link #REPEAT_GAP} ticks are coalesced to one reverse; only a
 * different block, a gap past the window, or a clock reset reverses again.
 */
@EventBusSubscriber
public class PumpWrenchReverseHandler {

    /** Max gap in ticks for repeat left-clicks to coalesce. */
    public static final int REPEAT_GAP = 8; // 0.4s

    /** Last accepted left-click, per player: the clicked block and its server game time. */
    private record Click(BlockPos pos, long time) {
    }

    private static final Map<UUID, Click> LAST_CLICK = new HashMap<>();

    @SubscribeEvent
    public static void leftClickReversesPump(PlayerInteractEvent.LeftClickBlock event) {
        Player player = event.getEntity();
        // Spectators never trigger a reversal and never get the attack cancelled.
        if (player == null || player.isSpectator())
            return;
        if (!AllItems.WRENCH.isIn(event.getItemStack()))
            return;
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);

        if (!PumpBlock.canReverseWithLeftClick(state))
            return;

        // Keep the attack from breaking the block; not gated on Action, but a player who may not
        // build leaves the event untouched.
        if (!player.mayBuild())
            return;
        event.setCanceled(true);

        // The client stops after cancelling so both sides suppress the attack, but only the server
        // changes the block.
        if (level.isClientSide())
            return;
        // The reversal is decided on the server, on START only.
        if (event.getAction() != PlayerInteractEvent.LeftClickBlock.Action.START)
            return;
        long now = level.getGameTime();
        // put records this click and returns the previous one in one step, so even a coalesced
        // click restarts the window. With REPEAT_GAP 8 and a last click at 100, a click at 107 is
        // ignored and one at 108 reverses. A time earlier than the stored one counts as a clock
        // reset and reverses.
        Click last = LAST_CLICK.put(player.getUUID(), new Click(pos.immutable(), now));
        // Repeat-coalescing: a quick re-click at the same block counts as the same click.
        if (last != null && last.pos().equals(pos) && now - last.time() < REPEAT_GAP && now >= last.time())
            return;
        reverse(level, pos, state);
    }

    public static void reverse(Level level, BlockPos pos, BlockState state) {
        BlockState reversed = PumpBlock.reversed(state);
        // Shape-dependent properties of the reversed state are recomputed against the neighbours
        // before it is swapped in.
        reversed = Block.updateFromNeighbourShapes(reversed, level, pos);
        KineticBlockEntity.switchToBlockState(level, pos, reversed);
        // Pitch is random in [0.5, 1.5).
        AllSoundEvents.WRENCH_ROTATE.playOnServer(level, pos, 1f, Workling.RANDOM.nextFloat() + 0.5f);
    }
}
