/*
 * Spawns an obsidian golem the way its spawn egg would, puts a husk twenty blocks away, and checks
 * that the golem kills it within 400 ticks.
 */
package mod.workling.content.equipment.obsidianGolem;

import static org.junit.jupiter.api.Assertions.assertFalse;

import mod.workling.AllEntityTypes;
import mod.workling.StandInMod;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.zombie.Husk;

import org.junit.jupiter.api.Test;

/** The obsidian golem guards its ground hand to hand. */
class ObsidianGolemTest {
    private static final BlockPos HOME = new BlockPos(0, 64, 0);

    @Test
    void strikesDownAHostileFarOutInTheGroundItGuards() {
        MinecraftServer server = StandInMod.server(1000);
        ServerLevel level = server.overworld();
        // As from its spawn egg: it comes with its chest.
        AllEntityTypes.OBSIDIAN_GOLEM.get().spawn(level, HOME, EntitySpawnReason.SPAWN_ITEM_USE);
        // Beyond a plain golem's follow range of 16, within the guard radius.
        Husk husk = EntityTypes.HUSK.spawn(level, HOME.offset(20, 1, 0), EntitySpawnReason.TRIGGERED);

        // The loop ticks one step at a time so it stops as soon as the husk dies; after 400 ticks
        // the assertion below fails.
        for (int i = 0; i < 400 && husk.isAlive(); i++)
            StandInMod.tick(server, 1);
        assertFalse(husk.isAlive(), "the husk is still alive");
    }
}
