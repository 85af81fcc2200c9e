/*
 * Checks that experience from a mob an andesite golem kills goes into the golem's chest as
 * experience nuggets, one nugget per orb. Orbs that find no room drop where the mob died, and
 * nothing is collected while mob drops are switched off. Each kill spawns a fresh Prey worth 10
 * experience at one fixed spot. It is then killed with damage credited to the golem, and the test
 * reads the chest contents and the orbs around that spot.
 */
package mod.workling.content.equipment.andesiteGolem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mod.workling.AllItems;
import mod.workling.StandInMod;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Experience of mobs a golem kills goes to its chest as nuggets, one per orb. */
class GolemExperienceTest {
    /**
     * A bare mob type whose only setting is a fixed xpReward of 10, so the orb split is known
     * before each kill.
     */
    static class Prey extends Mob {
        static final EntityType<Prey> TYPE = new EntityType<>(Prey::new, MobCategory.MONSTER, 0.6f, 1.8f);

        Prey(EntityType<Prey> type, Level level) {
            super(type, level);
            xpReward = 10;
        }
    }

    private static Prey killedBy(AndesiteGolem golem, ServerLevel level) {
        Prey prey = spawn(level);
        // The damage source names the golem as the attacker, which is what ties the kill to that
        // golem's chest.
        prey.hurtServer(level, level.damageSources().mobAttack(golem), 1000);
        return prey;
    }

    private static Prey spawn(ServerLevel level) {
        // Always the same block, so the orb search later on can be centred there.
        return Prey.TYPE.spawn(level, new BlockPos(2, 64, 2), net.minecraft.world.entity.EntitySpawnReason.TRIGGERED);
    }

    @Test
    void killsFillTheChestWithNuggetsAndOverflowAsOrbs() {
        ServerLevel level = StandInMod.server(0).overworld();
        AndesiteGolem golem = StandInMod.golemBeside(level, new BlockPos(0, 64, 0));
        AndesiteGolemChestBlockEntity chest = golem.getChest();
        // 10 experience splits into orbs of 7 and 3, so one kill into an empty chest gives two
        // nuggets.
        assertEquals(java.util.List.of(7, 3), GolemExperience.orbs(10));

        // True means the mob's own orb drop was taken over by the golem's collection.
        assertTrue(killedBy(golem, level).wasExperienceConsumed());
        assertEquals(2, chest.getContainer().countItem(AllItems.EXP_NUGGET.get()));

        // One free slot left: one nugget, the second orb drops where the mob died.
        for (int i = 0; i < AndesiteGolemChestBlockEntity.STORAGE_SLOTS; i++)
            chest.getContainer().setItem(i, new ItemStack(Items.DIRT, 1));
        // Every slot holds dirt except slot 0, which is one nugget short of a full stack. The 7
        // orb therefore fills that last place, and the 3 orb has nowhere to go.
        chest.getContainer().setItem(0, AllItems.EXP_NUGGET.asStack(AllItems.EXP_NUGGET.asStack().getMaxStackSize() - 1));
        killedBy(golem, level);
        // The death block is inflated by 2 so that an orb that moved slightly is still found.
        var orbs = level.getEntitiesOfClass(ExperienceOrb.class, new AABB(new BlockPos(2, 64, 2)).inflate(2));
        assertEquals(1, orbs.size());
        assertEquals(3, orbs.get(0).getValue());

        // No mob drops, no experience.
        level.getGameRules().set(GameRules.MOB_DROPS, false);
        // The prey is only spawned, not killed; collect is called directly and must return 0 while
        // MOB_DROPS is false.
        assertEquals(0, GolemExperience.collect(level, golem, spawn(level)));
    }
}
