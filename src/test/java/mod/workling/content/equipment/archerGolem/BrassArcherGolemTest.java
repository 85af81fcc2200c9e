/*
 * An archer golem linked to a brass archer chest uses only the arrows in the chest's personal
 * supplies, leaving snowballs alone. It must not shoot while another golem stands between it and
 * the target. The clock starts at 14000, and after 60 ticks every arrow in the level should
 * account for one arrow taken from the chest.
 */
package mod.workling.content.equipment.archerGolem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.StandInMod;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** The archer shoots arrows from its chest, never through another golem. */
class BrassArcherGolemTest {
    private static final BlockPos HOME = new BlockPos(0, 64, 0);

    @Test
    void shootsArrowsFromItsChestButNotThroughAnotherGolem() {
        MinecraftServer server = StandInMod.server(14000);
        ServerLevel level = server.overworld();
        level.setBlockAndUpdate(HOME, AllBlocks.BRASS_ARCHER_GOLEM_CHEST.getDefaultState());
        BrassArcherGolem archer = AllEntityTypes.BRASS_ARCHER_GOLEM.get().spawn(level, HOME.east(), EntitySpawnReason.TRIGGERED);
        archer.setChest(HOME);
        BrassArcherGolemChestBlockEntity chest = (BrassArcherGolemChestBlockEntity) archer.getChest();
        chest.linkGolem(archer.getUUID());
        chest.insertPersonal(new ItemStack(Items.ARROW, 8));
        chest.insertPersonal(new ItemStack(Items.SNOWBALL, 8));
        // Only the 8 arrows are counted; the 8 snowballs are not ammunition for this kind.
        assertEquals(8, archer.arrows());
        assertTrue(archer.getMainHandItem().is(Items.BOW));
        Zombie zombie = EntityTypes.ZOMBIE.spawn(level, HOME.offset(9, 0, 0), EntitySpawnReason.TRIGGERED);
        // The friend stands at x=5, on the line between the archer at x=1 and the zombie at x=9.
        AndesiteGolem friend = AllEntityTypes.ANDESITE_GOLEM.get().spawn(level, HOME.offset(5, 0, 0), EntitySpawnReason.TRIGGERED);
        AABB around = new AABB(HOME).inflate(256);

        // The friend blocks the shot; once it is discarded, the shot is clear.
        assertFalse(archer.hasClearShot(zombie));
        friend.discard();
        assertTrue(archer.hasClearShot(zombie));

        StandInMod.tick(server, 60);
        List<Arrow> arrows = level.getEntitiesOfClass(Arrow.class, around);
        assertFalse(arrows.isEmpty());
        // Every arrow found in the level was drawn from the chest, so the chest holds 8 minus that
        // count.
        assertEquals(8 - arrows.size(), archer.arrows());
        assertEquals(8, chest.getPersonal().countItem(Items.SNOWBALL));
        // Each arrow moves toward +x, the zombie's side.
        for (Arrow arrow : arrows)
            assertTrue(arrow.getDeltaMovement().x > 0);
        // The aim rises to come down on the zombie.
        assertTrue(archer.aimPitch(zombie) < 0);
    }
}
