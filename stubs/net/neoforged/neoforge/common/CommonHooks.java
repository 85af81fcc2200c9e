// Stand-in for the loader's hooks into the game: the left click on a block, posted as its event.
package net.neoforged.neoforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class CommonHooks {
    private CommonHooks() {}

    public static PlayerInteractEvent.LeftClickBlock onLeftClickBlock(Player player, BlockPos pos, Direction face,
            ServerboundPlayerActionPacket.Action action) {
        PlayerInteractEvent.LeftClickBlock.Action kind = switch (action) {
            case START_DESTROY_BLOCK -> PlayerInteractEvent.LeftClickBlock.Action.START;
            case ABORT_DESTROY_BLOCK -> PlayerInteractEvent.LeftClickBlock.Action.ABORT;
            case STOP_DESTROY_BLOCK -> PlayerInteractEvent.LeftClickBlock.Action.STOP;
        };
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, face, kind));
    }
}
