/*
 * Starts a server with an ice worker golem linked to its chest and a pickaxe in the chest's tool
 * slot, and puts three snow covers around. After 600 ticks it checks that the snow is gone, the
 * golem's hands are empty, the chest holds the compacted result and the pickaxe shows one point of
 * wear per block.
 */
package mod.workling.content.equipment.iceGolem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.AllItems;
import mod.workling.StandInMod;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;

import org.junit.jupiter.api.Test;

/** The ice worker clears snow around its chest, brings it home and compacts it there. */
class IceWorkerGolemTest {
    private static final BlockPos HOME = new BlockPos(0, 64, 0);

    @Test
    void harvestsSnowAroundItsChestAndCompactsIt() {
        MinecraftServer server = StandInMod.server(1000);
        ServerLevel level = server.overworld();
        level.setBlockAndUpdate(HOME, AllBlocks.ICE_WORKER_GOLEM_CHEST.getDefaultState());
        IceWorkerGolem golem = AllEntityTypes.ICE_WORKER_GOLEM.get().spawn(level, HOME.east(), EntitySpawnReason.TRIGGERED);
        golem.setChest(HOME);
        // The worker's chest is an AndesiteGolemChestBlockEntity, with a container for the harvest
        // and a separate tool container.
        AndesiteGolemChestBlockEntity chest = golem.getChest();
        chest.linkGolem(golem.getUUID());
        // Tool slot 0 is also the slot whose damage the last assertion reads.
        chest.getTool().setItem(0, new ItemStack(AllItems.ANDESITE_PICKAXE.get()));
        // Three snow covers of three layers each: nine snowballs, which compact to two snow blocks.
        BlockPos[] snow = {HOME.offset(4, 0, 0), HOME.offset(0, 0, 5), HOME.offset(-3, 0, -3)};
        for (BlockPos pos : snow)
            level.setBlockAndUpdate(pos, Blocks.SNOW.defaultBlockState().setValue(SnowLayerBlock.LAYERS, 3));

        // 600 ticks is the time allowed to reach all three covers, mine them and bring the
        // snowballs home.
        StandInMod.tick(server, 600);
        for (BlockPos pos : snow)
            assertTrue(level.getBlockState(pos).isAir(), "snow left at " + pos);
        // Empty hands show the harvest was put into the chest and is not still being carried.
        assertTrue(golem.getCarried().isEmpty());
        // The 9 snowballs fold as in IceCompaction: 8 make 2 snow blocks at 4 each, and 1 snowball
        // is left.
        assertEquals(2, chest.getContainer().countItem(Items.SNOW_BLOCK));
        assertEquals(1, chest.getContainer().countItem(Items.SNOWBALL));
        // The pickaxe wore once a block.
        assertEquals(3, chest.getTool().getItem(0).getDamageValue());
    }
}
