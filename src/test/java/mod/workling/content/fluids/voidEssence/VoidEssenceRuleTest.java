/*
 * Calls VoidEssenceFluid's static rules directly on a new server's levels. It checks staysLiquidAt
 * while the clock time and a stone roof change, makesEndlessSource in the end, and harden on an
 * existing block.
 */
package mod.workling.content.fluids.voidEssence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Where void essence stays liquid, and its hardening into end stone. */
class VoidEssenceRuleTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own server, and the
     * clock or blocks set by one test do not reach the other.
     */
    private final MinecraftServer server = new MinecraftServer();
    private final BlockPos pos = new BlockPos(0, 64, 0);

    @Test
    void hardensUnderTheDaySkyAndInTheNetherButNotInTheEnd() {
        ServerLevel overworld = server.overworld();
        // At 6000 total ticks the overworld is in daytime and the open spot is under the sky, so
        // essence would not stay liquid.
        server.clockManager().setTotalTicks(WorldClocks.OVERWORLD_CLOCK, 6000);
        assertFalse(VoidEssenceFluid.staysLiquidAt(overworld, pos));
        // Stone three blocks above covers the spot, and the essence stays liquid.
        overworld.setBlockAndUpdate(pos.above(3), Blocks.STONE.defaultBlockState());
        assertTrue(VoidEssenceFluid.staysLiquidAt(overworld, pos));
        overworld.removeBlock(pos.above(3), false);
        // With the roof gone, the clock at 18000 puts the overworld in night, and the open spot
        // keeps essence liquid too.
        server.clockManager().setTotalTicks(WorldClocks.OVERWORLD_CLOCK, 18000);
        assertTrue(VoidEssenceFluid.staysLiquidAt(overworld, pos));

        assertFalse(VoidEssenceFluid.staysLiquidAt(server.getLevel(Level.NETHER), pos));
        assertTrue(VoidEssenceFluid.staysLiquidAt(server.getLevel(Level.END), pos));
        assertTrue(VoidEssenceFluid.makesEndlessSource(server.getLevel(Level.END)));
    }

    @Test
    void hardenTurnsThePlaceToEndStone() {
        ServerLevel level = server.overworld();
        // harden replaces whatever block is there, here water, with end stone.
        level.setBlockAndUpdate(pos, Blocks.WATER.defaultBlockState());
        VoidEssenceFluid.harden(level, pos);
        assertEquals(Blocks.END_STONE.defaultBlockState(), level.getBlockState(pos));
    }
}
