/*
 * Game tests that check three behaviours: andesite tools, reversing a pump with a wrench, and
 * where void essence makes endless sources. The tools are checked by their item tags, their
 * crafting results and the golem job rules. Each test collects failure messages in a local list
 * and hands it to finish once all checks are done. Where checks wait for ticks, the list is
 * captured by scheduled lambdas, and finish runs inside the last one so the test ends only after
 * the delayed checks.
 */
package mod.workling.infrastructure.gametest.tests;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import mod.workling.AllBlocks;
import mod.workling.AllFluids;
import mod.workling.AllItems;
import mod.workling.content.equipment.andesiteGolem.GolemMaintenance;
import mod.workling.content.fluids.pump.PumpBlock;
import mod.workling.content.fluids.voidEssence.VoidEssenceFluid;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Registers every test below under the "regressions" group path.
 */
@GameTestGroup(path = "regressions")
public class TestRelease0263Blocks {

    // ---- helpers -------------------------------------------------------

    private static void finish(WorklingGameTestHelper helper, List<String> problems) {
        // Fails with the total count but lists at most the first twelve messages, so 15 problems
        // give "15 problems: " followed by twelve messages joined with "; ".
        if (!problems.isEmpty()) {
            helper.fail(problems.size() + " problems: " + String.join("; ", problems.subList(0, Math.min(12, problems.size()))));
        } else {
            helper.succeed();
        }
    }

    /**
     * The nine stacks fill the 3x3 grid row by row, so index 4 is the centre. Only the result's
     * item is returned, so its count and components are ignored, and AIR stands for "no recipe
     * matched".
     */
    private static Item crafted(ServerLevel level, List<ItemStack> grid) {
        CraftingInput input = CraftingInput.of(3, 3, grid);
        Optional<RecipeHolder<CraftingRecipe>> recipe = level.recipeAccess().getRecipeFor(RecipeType.CRAFTING, input, level);
        return recipe.isEmpty() ? Items.AIR : recipe.get().value().assemble(input).getItem();
    }

    /**
     * Shorthand that keeps the nine-slot grid lists readable; each stack holds one item.
     */
    private static ItemStack s(Item item) {
        return new ItemStack(item);
    }

    // ---- 1: andesite tools ---------------------------------------------

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void andesiteToolsAreVanillaToolsForPumpkinsOnly(WorklingGameTestHelper helper) {
        // Problems are gathered rather than failing at the first check, so one run reports every
        // broken case.
        List<String> problems = new ArrayList<>();
        ServerLevel level = helper.getLevel();

        // 1. registered as the right vanilla kinds
        List<Object[]> tools = List.of(
                new Object[] {AllItems.ANDESITE_PICKAXE.get(), ItemTags.PICKAXES},
                new Object[] {AllItems.ANDESITE_AXE.get(), ItemTags.AXES},
                new Object[] {AllItems.ANDESITE_HOE.get(), ItemTags.HOES},
                new Object[] {AllItems.ANDESITE_SHOVEL.get(), ItemTags.SHOVELS});
        // Each entry pairs a tool with the vanilla tag it must carry. The unchecked casts rely on
        // index 0 always holding an Item and index 1 always holding an item tag.
        for (Object[] entry : tools) {
            TagKey<Item> tag = (TagKey<Item>) entry[1];
            if (!new ItemStack((Item) entry[0]).is(tag)) {
                problems.add(entry[0] + " not in " + tag.location());
            }
        }

        Item alloy = AllItems.ANDESITE_ALLOY.get();
        Item iron = Items.IRON_INGOT;
        Item pumpkin = Items.CARVED_PUMPKIN;

        // 2. pumpkins accept them
        Object[][] cases = {
                {AllItems.ANDESITE_HOE.get(), AllBlocks.FARMER_REVIVAL_PUMPKIN.asItem()},
                {AllItems.ANDESITE_AXE.get(), AllBlocks.LUMBERJACK_REVIVAL_PUMPKIN.asItem()},
                {AllItems.ANDESITE_PICKAXE.get(), AllBlocks.MINER_REVIVAL_PUMPKIN.asItem()},
        };
        // The grid is alloy across the top, alloy and pumpkin and alloy in the middle, and iron,
        // tool, iron along the bottom. The expected pumpkin is compared by identity against the
        // crafted item.
        for (Object[] entry : cases) {
            Item result = crafted(level, List.of(s(alloy), s(alloy), s(alloy), s(alloy), s(pumpkin),
                    s(alloy), s(iron), s((Item) entry[0]), s(iron)));
            if (result != entry[1]) {
                problems.add(entry[1] + " not crafted with " + entry[0]);
            }
        }

        // 3. the ice worker pumpkin takes the andesite pickaxe
        Item withPickaxe = crafted(level, List.of(s(alloy), s(alloy), s(alloy), s(alloy), s(pumpkin),
                s(alloy), s(Items.PACKED_ICE), s(AllItems.ANDESITE_PICKAXE.get()), s(Items.PACKED_ICE)));
        // This recipe has the same shape as the other pumpkins, with packed ice in place of the
        // two iron ingots.
        if (withPickaxe != AllBlocks.ICE_WORKER_REVIVAL_PUMPKIN.asItem()) {
            problems.add("ice worker pumpkin not crafted with the andesite pickaxe");
        }
        // ...but the golem construction block does not
        Item golemBlock = crafted(level, List.of(s(alloy), s(AllItems.ANDESITE_PICKAXE.get()), s(alloy),
                s(Items.PACKED_ICE), s(Items.BLUE_ICE), s(Items.PACKED_ICE),
                s(alloy), s(AllItems.ANDESITE_PICKAXE.get()), s(alloy)));
        // Only the golem block is a failure here; any other result, AIR included, passes.
        if (golemBlock == AllBlocks.ICE_WORKER_GOLEM_CONSTRUCTION_BLOCK.asItem()) {
            problems.add("ice worker golem block crafted with andesite pickaxes");
        }

        // 4. every golem job takes an andesite tool
        for (String job : List.of("farmer", "lumberjack", "miner", "ice_worker")) {
            // jobTool returns a registry id string, so a null or any id outside the workling
            // andesite set counts as a problem.
            String tool = GolemMaintenance.jobTool(job);
            if (tool == null || !tool.startsWith("workling:andesite_")) {
                problems.add(job + " job tool " + tool);
            }
            for (Item other : List.of(Items.IRON_PICKAXE, Items.IRON_AXE, Items.IRON_HOE, Items.DIAMOND_PICKAXE,
                    AllItems.ANDESIUM_PICKAXE.get())) {
                // The second slot is checked by registry id string; none of the iron, diamond or
                // andesium tools may be accepted for any job.
                if (GolemMaintenance.slot2Accepts(job, BuiltInRegistries.ITEM.getKey(other).toString())) {
                    problems.add(job + " takes " + other);
                }
            }
        }
        finish(helper, problems);
    }

    // ---- 2: pump reversal ----------------------------------------------

    private static PlayerInteractEvent.LeftClickBlock leftClick(Player player, BlockPos abs) {
        // Fires the NeoForge left-click hook directly on the top face as the start of breaking.
        // The caller reads the returned event's canceled flag to see whether a handler took the
        // click.
        return CommonHooks.onLeftClickBlock(player, abs, Direction.UP,
                ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK);
    }

    @GameTest(template = "empty_platform", timeoutTicks = 60)
    public static void pumpLeftClickWithWrenchReversesFlow(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        ServerLevel level = helper.getLevel();
        // A mock survival player holding the wrench, so the clicks go through the same hook a real
        // player's would.
        Player player = helper.makeMockServerPlayer(GameType.SURVIVAL);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(AllItems.WRENCH.get()));

        // Three pump kinds are set two blocks apart, each with its own facing and TURNED value, so
        // reversal is checked on several axes.
        BlockPos cog = helper.absolutePos(new BlockPos(1, 2, 1));
        BlockPos shaft = helper.absolutePos(new BlockPos(3, 2, 1));
        BlockPos electric = helper.absolutePos(new BlockPos(5, 2, 1));
        BlockState cogStart = AllBlocks.MECHANICAL_PUMP.getDefaultState().setValue(PumpBlock.FACING, Direction.EAST)
                .setValue(PumpBlock.TURNED, true);
        BlockState shaftStart = AllBlocks.SHAFT_PUMP.getDefaultState().setValue(PumpBlock.FACING, Direction.NORTH);
        level.setBlock(cog, cogStart, Block.UPDATE_ALL);
        level.setBlock(shaft, shaftStart, Block.UPDATE_ALL);
        level.setBlock(electric, AllBlocks.ELECTRIC_PUMP.getDefaultState().setValue(PumpBlock.FACING, Direction.SOUTH)
                .setValue(PumpBlock.TURNED, true), Block.UPDATE_ALL);

        for (BlockPos pos : List.of(cog, shaft, electric)) {
            BlockState before = level.getBlockState(pos);
            PlayerInteractEvent.LeftClickBlock click = leftClick(player, pos);
            // A click that is not canceled would carry on as normal block breaking, so the wrench
            // must cancel it.
            if (!click.isCanceled()) {
                problems.add(before.getBlock() + ": the left click was not taken (would start breaking)");
            }
            BlockState now = level.getBlockState(pos);
            // After one click the block must still be a pump, face the opposite way and keep the
            // same side axis; for example EAST must become WEST.
            if (!(now.getBlock() instanceof PumpBlock)
                    || now.getValue(PumpBlock.FACING) != before.getValue(PumpBlock.FACING).getOpposite()
                    || PumpBlock.sideAxis(now) != PumpBlock.sideAxis(before)) {
                problems.add(before.getBlock() + ": left click gave " + now);
            }
            // a held click must not flip it back
            leftClick(player, pos);
            if (level.getBlockState(pos).getValue(PumpBlock.FACING) != before.getValue(PumpBlock.FACING).getOpposite()) {
                problems.add(before.getBlock() + ": a held click flipped it back");
            }
        }

        // without the wrench the click is ignored
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STICK));
        // With a stick in hand the event must stay uncanceled and the pump unchanged.
        if (leftClick(player, shaft).isCanceled()) {
            problems.add("a left click with a stick was taken");
        }
        // The wrench goes back in hand before the delayed click below uses it.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(AllItems.WRENCH.get()));

        // a fresh click reverses again
        helper.runAfterDelay(10, () -> {
            // After ten ticks a new click on the cog pump must bring back its starting facing and
            // side axis; the other two pumps are not clicked again.
            leftClick(player, cog);
            if (level.getBlockState(cog).getValue(PumpBlock.FACING) != cogStart.getValue(PumpBlock.FACING)
                    || PumpBlock.sideAxis(level.getBlockState(cog)) != PumpBlock.sideAxis(cogStart)) {
                problems.add("a new click did not reverse it back: " + level.getBlockState(cog));
            }
            // The pumps are cleared before reporting, so nothing is left behind on the platform.
            for (BlockPos clean : List.of(cog, shaft, electric)) {
                level.setBlock(clean, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
            finish(helper, problems);
        });
    }

    // ---- 3: endless void essence only in the End -----------------------

    private static BlockState voidSource() {
        // Builds the block form of a void essence source so it can be set like any block.
        return AllFluids.VOID_ESSENCE.get().getSource().defaultFluidState().createLegacyBlock();
    }

    /**
     * Fills a 5 by 3 by 3 box from x -1 to 3, z -1 to 1 and y -1 to 1 around origin. The three
     * cells at x 0 to 2 on the origin row are left as an air channel. UPDATE_CLIENTS sends the
     * change to clients without neighbour updates. The returned middle cell is origin plus one
     * east.
     */
    private static BlockPos trough(ServerLevel level, BlockPos origin, Block ground, boolean withRoof) {
        for (int x = -1; x <= 3; x++) {
            for (int z = -1; z <= 1; z++) {
                for (int y = -1; y <= 1; y++) {
                    BlockPos abs = origin.offset(x, y, z);
                    boolean channel = y == 0 && z == 0 && x >= 0 && x <= 2;
                    // everything around the channel is solid, except the top layer when there is no roof
                    boolean solid = !(y == 1 && !withRoof);
                    level.setBlock(abs, channel ? Blocks.AIR.defaultBlockState() : (solid ? ground.defaultBlockState() : Blocks.AIR.defaultBlockState()), Block.UPDATE_CLIENTS);
                }
            }
        }
        return origin.east();
    }

    private static void sources(ServerLevel level, BlockPos middle) {
        // Sources go at both ends of the channel, leaving the middle cell as the one-block gap
        // between them.
        level.setBlock(middle.west(), voidSource(), Block.UPDATE_ALL);
        level.setBlock(middle.east(), voidSource(), Block.UPDATE_ALL);
    }

    private static boolean voidSourceAt(ServerLevel level, BlockPos abs) {
        FluidState fluid = level.getFluidState(abs);
        // isSame accepts flowing or source forms of the fluid, so the isSource check is what tells
        // a real source apart.
        return fluid.isSource() && fluid.getType().isSame(AllFluids.VOID_ESSENCE.get());
    }

    @GameTest(template = "empty_platform", timeoutTicks = 220)
    public static void voidEssenceEndlessSourceOnlyInTheEnd(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        ServerLevel overworld = helper.getLevel();
        // getLevel gives null when the server has no End. The test then fails at once, since the
        // End checks are its main point.
        ServerLevel end = overworld.getServer().getLevel(Level.END);
        if (end == null) {
            helper.fail("the test server has no End");
            return;
        }
        // Checks the static rule both ways before any blocks are placed: it must hold in the End
        // and not in the overworld.
        if (!VoidEssenceFluid.makesEndlessSource(end) || VoidEssenceFluid.makesEndlessSource(overworld)) {
            problems.add("makesEndlessSource: end " + VoidEssenceFluid.makesEndlessSource(end)
                    + ", overworld " + VoidEssenceFluid.makesEndlessSource(overworld));
        }
        ServerLevel nether = overworld.getServer().getLevel(Level.NETHER);
        // The Nether is checked only when the server loads it.
        if (nether != null && VoidEssenceFluid.makesEndlessSource(nether)) {
            problems.add("endless source in the Nether");
        }

        // A fixed End position; its chunk is forced so it stays loaded and ticking while the fluid
        // spreads.
        BlockPos endOrigin = new BlockPos(46000, 70, 46000);
        ChunkPos chunk = ChunkPos.containing(endOrigin);
        end.setChunkForced(chunk.x(), chunk.z(), true);

        // The End trough is open at the top and made of end stone. The overworld trough has a
        // stone roof and sits inside the test area at relative 2,2,2.
        BlockPos endMiddle = trough(end, endOrigin, Blocks.END_STONE, false);
        BlockPos owMiddle = trough(overworld, helper.absolutePos(new BlockPos(2, 2, 2)), Blocks.STONE, true);

        // Sources are placed twenty ticks in, which leaves 120 ticks for the fluid to act before
        // the check at tick 140.
        helper.runAfterDelay(20, () -> {
            sources(end, endMiddle);
            sources(overworld, owMiddle);
        });
        helper.runAfterDelay(140, () -> {
            if (!voidSourceAt(end, endMiddle)) {
                problems.add("End: the gap is " + end.getBlockState(endMiddle));
            }
            // In the overworld the gap must hold void essence, showing that the fluid reached it,
            // but not as a source. Otherwise the gap and both sources are reported.
            if (voidSourceAt(overworld, owMiddle)) {
                problems.add("Overworld: the gap became a source");
            } else if (!overworld.getFluidState(owMiddle).getType().isSame(AllFluids.VOID_ESSENCE.get())) {
                problems.add("Overworld: the gap is " + overworld.getBlockState(owMiddle)
                        + ", sources " + overworld.getBlockState(owMiddle.west()) + " / " + overworld.getBlockState(owMiddle.east()));
            }
            // Clears the same End box that trough filled, fluid included, before the chunk is
            // released.
            for (int x = -1; x <= 3; x++) {
                for (int z = -1; z <= 1; z++) {
                    for (int y = -1; y <= 1; y++) {
                        end.setBlock(endOrigin.offset(x, y, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }
            end.setChunkForced(chunk.x(), chunk.z(), false);
            finish(helper, problems);
        });
    }
}
