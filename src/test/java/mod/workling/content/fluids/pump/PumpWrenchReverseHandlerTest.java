/*
 * Posts left-click START events at a shaft pump through the NeoForge event bus. It checks that
 * PumpWrenchReverseHandler reverses the pump and cancels the event only when a wrench is held. A
 * click repeated within REPEAT_GAP server ticks is ignored, and a later one reverses again.
 */
package mod.workling.content.fluids.pump;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import mod.workling.AllBlocks;
import mod.workling.AllItems;
import mod.workling.StandInMod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.LeftClickBlock;

import org.junit.jupiter.api.Test;

/** A left click with the wrench reverses a pump once per click, keeping its side. */
class PumpWrenchReverseHandlerTest {

    @Test
    void leftClickWithTheWrenchReversesOncePerClick() {
        StandInMod.load();
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "p"), ClientInformation.createDefault());
        BlockPos pos = new BlockPos(0, 64, 0);
        // The pump faces east with TURNED set; sideAxis is compared before and after to show that
        // reversing keeps the side.
        BlockState start = AllBlocks.SHAFT_PUMP.getDefaultState().setValue(PumpBlock.FACING, Direction.EAST).setValue(PumpBlock.TURNED, true);
        level.setBlock(pos, start, Block.UPDATE_ALL);

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIRT));
        // With dirt in hand the handler leaves the event uncancelled.
        assertFalse(click(player, pos).isCanceled());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(AllItems.WRENCH.get()));
        // The wrench click is cancelled and the pump now faces the opposite way.
        assertTrue(click(player, pos).isCanceled());
        BlockState reversed = level.getBlockState(pos);
        assertEquals(Direction.WEST, reversed.getValue(PumpBlock.FACING));
        assertEquals(PumpBlock.sideAxis(start), PumpBlock.sideAxis(reversed));

        // A held click within the repeat gap is the same click; one after it reverses again.
        click(player, pos);
        assertEquals(Direction.WEST, level.getBlockState(pos).getValue(PumpBlock.FACING));
        for (int i = 0; i < PumpWrenchReverseHandler.REPEAT_GAP; i++)
            server.tickServer();
        click(player, pos);
        // The second reversal turns WEST back to EAST, and the whole state, TURNED included,
        // equals the starting state.
        assertEquals(start, level.getBlockState(pos));
    }

    /**
     * Posts a new event and returns it so the caller can read whether a handler cancelled it; UP
     * is the face clicked.
     */
    private static LeftClickBlock click(ServerPlayer player, BlockPos pos) {
        return NeoForge.EVENT_BUS.post(new LeftClickBlock(player, pos, Direction.UP, LeftClickBlock.Action.START));
    }
}
