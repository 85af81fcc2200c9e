/*
 * JUnit tests of the andesite golem, each on a new server. One saves and reloads a golem and
 * checks its chest link, its carried items and its held item. One uses a farmer spawn egg on
 * stone. The rest move the clock and the tick count to see when wantsRest and sleep turn on and
 * off. reload copies a golem into a new entity through its saved tag, so anything kept only in
 * memory does not survive it.
 */
package mod.workling.content.equipment.andesiteGolem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.AllItems;
import mod.workling.StandInMod;
import mod.workling.content.equipment.golemRevival.GolemKind;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** A golem beside its chest: binding, keeping its things, and its rest by the clock. */
class AndesiteGolemTest {
    /**
     * Clock values for StandInMod.server and setClock; the tests rely on the first reading as day
     * and the second as night.
     */
    private static final long DAY = 1000, NIGHT = 14000;
    /**
     * Absolute position of the chest; the golem stands one block east of it.
     */
    private static final BlockPos HOME = new BlockPos(0, 64, 0);

    private static AndesiteGolem reload(ServerLevel level, AndesiteGolem golem) {
        // Saves without the entity id and discards the old golem before the copy is added, so the
        // two are never in the level together.
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        golem.saveWithoutId(out);
        CompoundTag tag = out.buildResult();
        golem.discard();
        // The new entity is made with reason LOAD and filled from the tag, just as a golem read
        // back from disk would be.
        AndesiteGolem fresh = AllEntityTypes.ANDESITE_GOLEM.get().create(level, EntitySpawnReason.LOAD);
        fresh.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));
        level.addFreshEntity(fresh);
        return fresh;
    }

    @Test
    void bindsToItsChestAndKeepsItsThingsThroughASave() {
        MinecraftServer server = StandInMod.server(DAY);
        ServerLevel level = server.overworld();
        AndesiteGolem golem = StandInMod.golemBeside(level, HOME);
        AndesiteGolemChestBlockEntity chest = golem.getChest();
        // assertSame checks that the chest hands back this very object, not an equal copy.
        assertSame(golem, chest.getGolem());
        chest.insert(new ItemStack(Items.DIRT, 10));
        golem.carry(new ItemStack(Items.STONE, 3));
        // Expected to show the carried stone in the main hand, which the check after the reload
        // depends on.
        golem.updateHeldItem();
        StandInMod.tick(server, 5);

        AndesiteGolem back = reload(level, golem);
        assertEquals(HOME, back.getChestPos());
        // The reloaded golem finds the very same block entity, so the link rests only on the saved
        // chest position.
        assertSame(chest, back.getChest());
        assertEquals(3, back.getCarried().get(0).getCount());
        assertTrue(back.getMainHandItem().is(Items.STONE));
        assertEquals(10, back.getChest().getContainer().countItem(Items.DIRT));
        // The golem's chest pos no longer holds a chest: it is unbound.
        level.removeBlock(HOME, false);
        assertNull(back.getChest());
    }

    @Test
    void aGolemFromItsSpawnEggStandsOnItsKindsChestBoundBothWays() {
        ServerLevel level = StandInMod.server(DAY).overworld();
        ServerPlayer player = new ServerPlayer(level.getServer(), level, new GameProfile(UUID.randomUUID(), "Player"),
            ClientInformation.createDefault());
        level.setBlockAndUpdate(HOME, Blocks.STONE.defaultBlockState());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(AllItems.SPAWN_EGGS.get(GolemKind.FARMER).get()));
        // The hit is on the top face of the stone at HOME, so the egg's chest and golem are
        // expected one block up, at HOME.above().
        player.getMainHandItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.atCenterOf(HOME), Direction.UP, HOME, false)));

        assertTrue(player.getMainHandItem().isEmpty());
        assertTrue(level.getBlockState(HOME.above()).is(AllBlocks.FARMER_GOLEM_CHEST.get()));
        // ACTIVE is expected to be true once the new golem is bound.
        assertTrue(level.getBlockState(HOME.above()).getValue(AndesiteGolemChestBlock.ACTIVE));
        AndesiteGolem golem = ((AndesiteGolemChestBlockEntity) level.getBlockEntity(HOME.above())).getGolem();
        // The farmer egg is expected to give the FarmerGolem subtype, reached through the chest's
        // getGolem.
        assertInstanceOf(FarmerGolem.class, golem);
        assertEquals(HOME.above(), golem.getChestPos());
        assertTrue(golem.isOnOwnChest());
    }

    @Test
    void restsAtNightAndWakesByDayAfterTheDebounce() {
        MinecraftServer server = StandInMod.server(NIGHT);
        ServerLevel level = server.overworld();
        AndesiteGolem golem = StandInMod.golemBeside(level, HOME);
        // 40 night ticks are well past the ten-tick debounce, so the golem both wants rest and is
        // asleep.
        StandInMod.tick(server, 40);
        assertTrue(golem.wantsRest());
        assertTrue(golem.isAsleep());

        StandInMod.setClock(level, DAY);
        StandInMod.tick(server, 5);
        // After 5 ticks of day the old night reading still holds. The next 6 make 11, which is
        // past the 10-tick debounce, so the wish to rest ends.
        assertTrue(golem.wantsRest(), "a day change counts only after ten ticks");
        StandInMod.tick(server, 6);
        assertFalse(golem.wantsRest());
        // Exactly one change is counted, night to day; the starting night is not counted as a
        // change.
        assertEquals(1, golem.restCycle().periodChanges());
        StandInMod.tick(server, 40);
        // No longer wanting rest does not wake it at once; it is awake after another 40 ticks.
        assertFalse(golem.isAsleep());

        // Without its chest the golem never rests, night or not.
        StandInMod.setClock(level, NIGHT);
        level.removeBlock(HOME, false);
        // 12 ticks is past the debounce, so the night has had time to count, yet a golem with no
        // chest still does not want rest.
        StandInMod.tick(server, 12);
        assertFalse(golem.wantsRest());
    }

    @Test
    void beingHurtKeepsItAwakeForAWhile() {
        MinecraftServer server = StandInMod.server(NIGHT);
        ServerLevel level = server.overworld();
        AndesiteGolem golem = StandInMod.golemBeside(level, HOME);
        StandInMod.tick(server, 2);
        // hurtServer returns true when the damage was taken; from here on, the golem stays awake
        // even though it is night.
        assertTrue(golem.hurtServer(level, level.damageSources().generic(), 1));
        assertFalse(golem.wantsRest());
        // WAKE_AFTER_HURT_TICKS - 2 ticks after the hurt it still wants no rest, and 3 ticks
        // later, at WAKE_AFTER_HURT_TICKS + 1, it does, so the awake window ends within those
        // three ticks.
        StandInMod.tick(server, GolemRestRules.WAKE_AFTER_HURT_TICKS - 2);
        assertFalse(golem.wantsRest());
        StandInMod.tick(server, 3);
        assertTrue(golem.wantsRest());
    }

    @Test
    void aSleepingFlagNoRestHoldsIsClearedAndSurvivesASave() {
        MinecraftServer server = StandInMod.server(DAY);
        ServerLevel level = server.overworld();
        AndesiteGolem golem = StandInMod.golemBeside(level, HOME);
        // Forced asleep by day, when no rest rule applies.
        golem.setSleeping(true);
        AndesiteGolem back = reload(level, golem);
        assertTrue(back.isAsleep());
        // The flag is saved: before any tick, the reloaded golem is asleep and its chest reads
        // RESTING.
        assertEquals(GolemChestStatus.RESTING, GolemChestStatus.stateOf(back.getChest()));
        // A single tick is enough to clear the flag and have the chest read AWAKE.
        StandInMod.tick(server, 1);
        assertFalse(back.isAsleep());
        assertEquals(GolemChestStatus.AWAKE, GolemChestStatus.stateOf(back.getChest()));
    }

    @Test
    void aBadlyHurtGolemRestsByDayUntilHalfHealed() {
        MinecraftServer server = StandInMod.server(DAY);
        ServerLevel level = server.overworld();
        AndesiteGolem golem = StandInMod.golemBeside(level, HOME);
        // Leaves 5 health, which the test expects to count as badly hurt.
        golem.hurtServer(level, level.damageSources().generic(), golem.getMaxHealth() - 5);
        // At PRESERVATION_CALM_TICKS - 2 calm ticks it is too early; 4 ticks later, at
        // PRESERVATION_CALM_TICKS + 2, preserving has started and the golem rests by day.
        StandInMod.tick(server, GolemStats.PRESERVATION_CALM_TICKS - 2);
        assertFalse(golem.wantsRest(), "not calm long enough");
        StandInMod.tick(server, 4);
        assertTrue(golem.isPreserving());
        assertTrue(golem.wantsRest());
        // getMaxHealth is a float, so this is an exact half; for example, 20 gives 10, and that
        // ends the rest within two ticks.
        golem.setHealth(golem.getMaxHealth() / 2);
        StandInMod.tick(server, 2);
        assertFalse(golem.wantsRest());
    }
}
