/*
 * Places void essence source blocks in the overworld, the nether and the end and checks that
 * placing them settles the result at once. An open spot in daylight and any spot in the nether
 * turn to end stone. A spot under a roof or in the end stays a source block.
 */
package mod.workling.content.fluids.voidEssence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mod.workling.AllFluids;
import mod.workling.StandInMod;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** Void essence placed where it cannot stay liquid hardens at once; elsewhere it stays. */
class VoidEssenceBlockTest {

    @Test
    void hardensAtOnceInSunlightAndTheNetherButNotUnderARoofOrInTheEnd() {
        StandInMod.load();
        MinecraftServer server = new MinecraftServer();
        // The source fluid's block form is the state that is placed and compared against.
        BlockState source = AllFluids.VOID_ESSENCE.get().getSource().defaultFluidState().createLegacyBlock();
        ServerLevel overworld = server.overworld();
        BlockPos open = new BlockPos(0, 64, 0), roofed = new BlockPos(5, 64, 0);
        // The open spot can only harden if the new overworld is bright; this checks that
        // precondition.
        assertTrue(overworld.isBrightOutside());
        // Stone two blocks above the roofed spot covers it from the sky.
        overworld.setBlockAndUpdate(roofed.above(2), Blocks.STONE.defaultBlockState());

        overworld.setBlockAndUpdate(open, source);
        overworld.setBlockAndUpdate(roofed, source);
        assertEquals(Blocks.END_STONE.defaultBlockState(), overworld.getBlockState(open));
        assertEquals(source, overworld.getBlockState(roofed));

        ServerLevel nether = server.getLevel(Level.NETHER), end = server.getLevel(Level.END);
        // The roof stone was set only in the overworld, so this nether spot has nothing above it
        // and hardens.
        nether.setBlockAndUpdate(roofed, source);
        end.setBlockAndUpdate(open, source);
        assertEquals(Blocks.END_STONE.defaultBlockState(), nether.getBlockState(roofed));
        assertEquals(source, end.getBlockState(open));
    }
}
