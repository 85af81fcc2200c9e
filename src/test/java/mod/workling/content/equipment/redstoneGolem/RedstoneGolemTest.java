/*
 * First tests GolemDistribution.plan, which splits a number of items among targets according to
 * each one's current holding and room. Then it runs a server in which a redstone golem takes
 * bottles from its chest's distribution slot. The golem delivers them fairly to the golem chests
 * that RedstoneGolemNetwork.sources finds in range.
 */
package mod.workling.content.equipment.redstoneGolem;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.StandInMod;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The Stocker's fair shares, and its rounds filling the golem chests it serves. */
class RedstoneGolemTest {

    @Test
    void sharesEvenHoldingsOutFromTheBottomWithinEachRoom() {
        // A Target is built from what it already holds and how much more it may take; this one
        // holds nothing and has room for 64.
        GolemDistribution.Target empty = new GolemDistribution.Target(0, 64);
        // 10 items over holdings 0 and 6: the empty target first gets 6 to catch up, then the last
        // 4 split 2 and 2, so both end at 8.
        assertArrayEquals(new int[] {8, 2}, GolemDistribution.plan(10, List.of(empty, new GolemDistribution.Target(6, 64))));
        // The first target has room for only 3, so the other takes the remaining 7.
        assertArrayEquals(new int[] {3, 7}, GolemDistribution.plan(10, List.of(new GolemDistribution.Target(0, 3), empty)));
        // A target with no room gets 0; 3 items over the two empty targets give 2 and 1, with the
        // odd item going to the earlier one.
        assertArrayEquals(new int[] {0, 2, 1}, GolemDistribution.plan(3, List.of(new GolemDistribution.Target(0, 0), empty, empty)));
        // Each target has room for 1, so only 2 of the 5 items are planned, and the difference in
        // holdings does not matter.
        assertArrayEquals(new int[] {1, 1}, GolemDistribution.plan(5, List.of(new GolemDistribution.Target(0, 1), new GolemDistribution.Target(9, 1))));
    }

    @Test
    void fillsTheGolemChestsInRangeFairly() {
        MinecraftServer server = StandInMod.server(1000);
        ServerLevel level = server.overworld();
        BlockPos home = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(home, AllBlocks.REDSTONE_GOLEM_CHEST.getDefaultState());
        RedstoneGolem stocker = AllEntityTypes.REDSTONE_GOLEM.get().spawn(level, home.above(), EntitySpawnReason.TRIGGERED);
        stocker.setChest(home);
        RedstoneGolemChestBlockEntity chest = (RedstoneGolemChestBlockEntity) level.getBlockEntity(home);
        chest.linkGolem(stocker.getUUID());
        // The 10 bottles to hand out sit in distribution slot 0.
        chest.getDistribution().setItem(0, new ItemStack(Items.GLASS_BOTTLE, 10));

        AndesiteGolemChestBlockEntity near = StandInMod.golemBeside(level, new BlockPos(4, 64, 0)).getChest();
        AndesiteGolemChestBlockEntity far = StandInMod.golemBeside(level, new BlockPos(0, 64, 8)).getChest();
        // The far chest starts with 6 and the near one with 0, the same case as plan's first
        // example, so both should end at 8.
        far.insertPersonal(new ItemStack(Items.GLASS_BOTTLE, 6));
        // Out of range, and a chest without a golem: neither is served.
        AndesiteGolemChestBlockEntity away = StandInMod.golemBeside(level, new BlockPos(100, 64, 0)).getChest();
        level.setBlockAndUpdate(new BlockPos(-4, 64, 0), AllBlocks.ANDESITE_GOLEM_CHEST.getDefaultState());
        // Only the two chests with a golem and in range are listed, in this order. The chest 100
        // blocks away and the bare chest at -4 are left out.
        assertEquals(List.of(new RedstoneGolemNetwork.Source(new BlockPos(4, 64, 0)), new RedstoneGolemNetwork.Source(new BlockPos(0, 64, 8))),
            RedstoneGolemNetwork.sources(level, home));

        StandInMod.tick(server, 600);
        assertEquals(8, near.personalCount(Items.GLASS_BOTTLE));
        assertEquals(8, far.personalCount(Items.GLASS_BOTTLE));
        assertEquals(0, away.personalCount(Items.GLASS_BOTTLE));
        // The distribution slot is empty and the golem carries nothing, so all 10 bottles were
        // delivered.
        assertTrue(chest.getDistribution().isEmpty());
        assertFalse(stocker.hasLoad());
    }
}
