/*
 * Starts a server at night with an ice warrior golem and its chest, linked both ways, and a zombie
 * nearby. It checks that the golem stays idle while the chest has no snowballs. Once the chest
 * holds snowballs, the golem targets the zombie and throws ice shards, each shard costing one
 * snowball from the chest.
 */
package mod.workling.content.equipment.iceGolem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.StandInMod;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The ice warrior guards its chest by night with the snowballs in the chest, and only with them. */
class IceWarriorGolemTest {
    /**
     * The world time passed to StandInMod.server, so that the guard runs by night.
     */
    private static final long NIGHT = 14000;
    /**
     * The chest sits here, the golem one block east and the zombie six blocks east, all along x.
     */
    private static final BlockPos HOME = new BlockPos(0, 64, 0);

    @Test
    void throwsIceShardsAtAHostileMobOnlyWithSnowballsInItsChest() {
        MinecraftServer server = StandInMod.server(NIGHT);
        ServerLevel level = server.overworld();
        level.setBlockAndUpdate(HOME, AllBlocks.ICE_WARRIOR_GOLEM_CHEST.getDefaultState());
        IceWarriorGolem golem = AllEntityTypes.ICE_WARRIOR_GOLEM.get().spawn(level, HOME.east(), EntitySpawnReason.TRIGGERED);
        // The golem learns its chest here and the chest learns the golem's UUID below; both links
        // are made before any tick.
        golem.setChest(HOME);
        IceWarriorGolemChestBlockEntity chest = (IceWarriorGolemChestBlockEntity) golem.getChest();
        chest.linkGolem(golem.getUUID());
        Zombie zombie = EntityTypes.ZOMBIE.spawn(level, HOME.offset(6, 0, 0), EntitySpawnReason.TRIGGERED);
        // The stand-in's shards fly on without falling or hitting, so the box is wide.
        AABB around = new AABB(HOME).inflate(256);

        // Without ammunition it is off duty: it takes no target, throws nothing and rests.
        StandInMod.tick(server, 60);
        assertFalse(golem.onDuty());
        assertNull(golem.getTarget());
        assertTrue(golem.wantsRest());
        assertTrue(level.getEntitiesOfClass(IceShard.class, around).isEmpty());

        // These 16 snowballs are all the ammunition there is, and the final count is measured
        // against them.
        chest.insertPersonal(new ItemStack(Items.SNOWBALL, 16));
        // 80 more ticks leave time to take the zombie as target and throw at least one shard.
        StandInMod.tick(server, 80);
        assertSame(zombie, golem.getTarget());
        List<IceShard> shards = level.getEntitiesOfClass(IceShard.class, around);
        assertFalse(shards.isEmpty());
        // Each shard is the warrior's, carries a snowball, flies toward the zombie and cost one
        // snowball from the chest.
        Vec3 toZombie = zombie.position().subtract(golem.position());
        for (IceShard shard : shards) {
            assertSame(golem, shard.getOwner());
            assertTrue(shard.getItem().is(Items.SNOWBALL));
            // A positive dot product shows only that the shard moves partly toward the zombie, not
            // that it flies straight at it.
            assertTrue(shard.getDeltaMovement().dot(toZombie) > 0);
        }
        // arrows() is compared with the snowballs left. Because the shards neither fall nor hit,
        // every throw is still in the list, so 16 minus the shard count must remain.
        assertEquals(16 - shards.size(), golem.arrows());
    }
}
