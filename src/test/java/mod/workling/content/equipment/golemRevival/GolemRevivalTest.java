/*
 * Builds each kind of golem by placing a pumpkin on its construction block, then revives a dead
 * golem with its kind's golem pumpkin, always on a server from StandInMod.server. Tests check the
 * resulting chest state, the golem bound to it in both directions, the GolemGraveyard record, and
 * the advancements earned when a fresh player opens the chest. A pure GolemRevivalRules.decide
 * check covers refusal outcomes, and a final test reads the advancement JSON files from the test
 * resources.
 */
package mod.workling.content.equipment.golemRevival;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import mod.workling.AllBlocks;
import mod.workling.StandInMod;
import mod.workling.Workling;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlock;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.golemRevival.GolemRevivalRules.Outcome;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CarvedPumpkinBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Building golems on their construction blocks and bringing dead ones back with their pumpkin. */
class GolemRevivalTest {

    private static List<AndesiteGolem> golemsAt(ServerLevel level, BlockPos chest) {
        // The chest's block box grown by two on every side, so only golems standing on or beside
        // this chest are found.
        return level.getEntitiesOfClass(AndesiteGolem.class, new AABB(chest).inflate(2));
    }

    private static ServerPlayer player(ServerLevel level) {
        // A fresh player each call starts with no advancement progress, so any earned milestone
        // comes from the action under test.
        return new ServerPlayer(level.getServer(), level, new GameProfile(UUID.randomUUID(), "Builder"),
            ClientInformation.createDefault());
    }

    private static boolean earned(ServerPlayer player, String milestone) {
        // Milestones are looked up under "golem/" in the mod's own namespace; getOrStartProgress
        // creates empty progress if the player has none yet.
        var advancement = player.getServer().getAdvancements().get(Workling.asResource("golem/" + milestone));
        return player.getAdvancements().getOrStartProgress(advancement).isDone();
    }

    private static void open(ServerLevel level, BlockPos chest, ServerPlayer player) {
        // Opens the chest as a right click on the centre of its top face with no item.
        level.getBlockState(chest).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(chest), Direction.UP, chest, false));
    }

    /** A carved pumpkin set on each kind's construction block: that kind's golem, bound to a new active chest. */
    @Test
    void aCarvedPumpkinOnEachConstructionBlockBuildsThatGolem() {
        ServerLevel level = StandInMod.server(0).overworld();
        ServerPlayer player = player(level);
        for (GolemKind kind : GolemKind.values()) {
            // Each kind gets its own spot, four blocks apart along x.
            BlockPos base = new BlockPos(kind.ordinal() * 4, 64, 0);
            // The construction block is found by id, made from the kind's id plus
            // "_golem_construction_block".
            level.setBlockAndUpdate(base, BuiltInRegistries.BLOCK.getValue(Workling.asResource(kind.id + "_golem_construction_block")).defaultBlockState());
            // The pumpkin faces east, and the chest it becomes must take that same facing.
            level.setBlockAndUpdate(base.above(), Blocks.CARVED_PUMPKIN.defaultBlockState().setValue(CarvedPumpkinBlock.FACING, Direction.EAST));

            BlockState chest = level.getBlockState(base);
            assertTrue(chest.is(kind.chest()) && chest.getValue(AndesiteGolemChestBlock.ACTIVE), kind.id + ": " + chest);
            assertEquals(Direction.EAST, chest.getValue(AndesiteGolemChestBlock.FACING), kind.id);
            assertTrue(level.getBlockState(base.above()).isAir(), kind.id + ": the pumpkin is used up");
            List<AndesiteGolem> made = golemsAt(level, base);
            assertEquals(1, made.size(), kind.id);
            assertEquals(kind.golem(), made.get(0).getType(), kind.id);
            assertEquals(base, made.get(0).getChestPos(), kind.id);
            // The link runs both ways: the golem knows its chest position and the chest stores the
            // golem's UUID.
            assertEquals(made.get(0).getUUID(), ((AndesiteGolemChestBlockEntity) level.getBlockEntity(base)).getGolemId(), kind.id);

            // Whoever opens the chest earns the creation milestone.
            open(level, base, player);
            assertTrue(earned(player, "create_" + kind.id), kind.id);
        }
    }

    /** Whoever builds a golem with a golem pumpkin gets a joke; a carved pumpkin builds one without. */
    @Test
    void aGolemPumpkinTeasesWhoeverBuildsWithIt() {
        ServerLevel level = StandInMod.server(0).overworld();
        ServerPlayer player = player(level);
        BlockPos base = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(base, AllBlocks.RANCHER_GOLEM_CONSTRUCTION_BLOCK.getDefaultState());
        player.setItemInHand(InteractionHand.MAIN_HAND, AllBlocks.RANCHER_REVIVAL_PUMPKIN.asStack());
        // The revival pumpkin is used as an item on the top face of a bare construction block,
        // building a golem there rather than reviving one.
        player.getMainHandItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.atCenterOf(base), Direction.UP, base, false)));

        assertTrue(level.getBlockState(base).is(AllBlocks.RANCHER_GOLEM_CHEST.get()));
        // Exactly one message arrives, and its translation key starts with the joke prefix.
        assertEquals(1, player.receivedMessages().size());
        assertTrue(((MutableComponent) player.receivedMessages().get(0)).getKey().startsWith("workling.golem_pumpkin.joke."));

        BlockPos other = new BlockPos(4, 64, 0);
        level.setBlockAndUpdate(other, AllBlocks.RANCHER_GOLEM_CONSTRUCTION_BLOCK.getDefaultState());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.CARVED_PUMPKIN));
        player.getMainHandItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.atCenterOf(other), Direction.UP, other, false)));
        assertTrue(level.getBlockState(other).is(AllBlocks.RANCHER_GOLEM_CHEST.get()));
        // The count stays at 1, so the carved pumpkin added no message of its own.
        assertEquals(1, player.receivedMessages().size(), "no joke for a carved pumpkin");
    }

    /** A golem pumpkin on the chest of a dead golem brings a golem of its kind back, bound to that chest. */
    @Test
    void aGolemPumpkinOnTheChestOfADeadGolemRevivesIt() {
        ServerLevel level = StandInMod.server(0).overworld();
        BlockPos base = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(base, AllBlocks.FARMER_GOLEM_CONSTRUCTION_BLOCK.getDefaultState());
        level.setBlockAndUpdate(base.above(), Blocks.CARVED_PUMPKIN.defaultBlockState());
        // The carved pumpkin has just built a farmer golem, and it is the only one in range.
        AndesiteGolem dead = golemsAt(level, base).get(0);
        dead.kill(level);
        // Killing the golem records its UUID in the server's graveyard.
        assertTrue(GolemGraveyard.get(level.getServer()).isDead(dead.getUUID()));
        AndesiteGolemChestBlockEntity chest = (AndesiteGolemChestBlockEntity) level.getBlockEntity(base);

        // The revival pumpkin is placed as a block straight onto the chest, not used as an item.
        level.setBlockAndUpdate(base.above(), AllBlocks.FARMER_REVIVAL_PUMPKIN.getDefaultState());

        // Only living golems are kept, since the killed one may still be found in range.
        List<AndesiteGolem> back = golemsAt(level, base).stream().filter(AndesiteGolem::isAlive).toList();
        assertEquals(1, back.size());
        assertEquals(GolemKind.FARMER.golem(), back.get(0).getType());
        assertEquals(base, back.get(0).getChestPos());
        assertEquals(back.get(0).getUUID(), chest.getGolemId());
        assertTrue(level.getBlockState(base.above()).isAir(), "the pumpkin is used up");
        // Once the new golem is bound, the old UUID no longer counts as dead.
        assertFalse(GolemGraveyard.get(level.getServer()).isDead(dead.getUUID()), "the new golem forgets the old one");
        ServerPlayer player = player(level);
        open(level, base, player);
        assertTrue(earned(player, "first_revival"));
    }

    /** A golem pumpkin on the chest of a golem that lives, or of another kind, stays a pumpkin. */
    @Test
    void aGolemPumpkinRevivesNoGolemThatStillLives() {
        ServerLevel level = StandInMod.server(0).overworld();
        BlockPos base = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(base, AllBlocks.MINER_GOLEM_CONSTRUCTION_BLOCK.getDefaultState());
        level.setBlockAndUpdate(base.above(), Blocks.CARVED_PUMPKIN.defaultBlockState());
        UUID living = golemsAt(level, base).get(0).getUUID();

        // The miner golem is still alive, so this pumpkin must change nothing.
        level.setBlockAndUpdate(base.above(), AllBlocks.MINER_REVIVAL_PUMPKIN.getDefaultState());

        // The pumpkin block stays in place, there is still one golem, and the chest keeps the
        // living golem's UUID.
        assertTrue(level.getBlockState(base.above()).is(AllBlocks.MINER_REVIVAL_PUMPKIN.get()));
        assertEquals(1, golemsAt(level, base).size());
        assertEquals(living, ((AndesiteGolemChestBlockEntity) level.getBlockEntity(base)).getGolemId());
        // decide takes four flags; whenever the first is false, as in the last case, the result is
        // never REVIVE.
        assertEquals(Outcome.STILL_ALIVE, GolemRevivalRules.decide(true, true, true, false));
        assertEquals(Outcome.WRONG_KIND, GolemRevivalRules.decide(true, false, true, true));
        assertEquals(Outcome.NO_GOLEM, GolemRevivalRules.decide(true, true, false, false));
        assertNotEquals(Outcome.REVIVE, GolemRevivalRules.decide(false, true, true, true));
    }

    /** The golem milestones hang from one root advancement, so the game shows them on one tab. */
    @Test
    void theGolemAdvancementsHangFromOneRoot() throws Exception {
        // The folder is read from the test classpath, so every golem advancement file shipped in
        // resources is checked.
        var folder = java.nio.file.Path.of(GolemRevivalTest.class.getResource("/data/workling/advancement/golem").toURI());
        List<String> roots = new java.util.ArrayList<>();
        try (var files = java.nio.file.Files.list(folder)) {
            for (var file : files.toList()) {
                var json = com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(file)).getAsJsonObject();
                // Every file with a parent must hang directly from workling:golem/root; files
                // without one are collected as roots.
                if (json.has("parent"))
                    assertEquals("workling:golem/root", json.get("parent").getAsString(), file.toString());
                else
                    roots.add(file.getFileName().toString());
            }
        }
        // Exactly one root may exist, and it must be root.json.
        assertEquals(List.of("root.json"), roots);
    }
}
