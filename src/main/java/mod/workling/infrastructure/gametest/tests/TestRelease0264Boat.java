/*
 * Game tests for the Andesite-Plated Boat; each collects failure messages in a list and passes it
 * to finish, so one run reports every broken rule at once. recipeTakesOnlyPlainWoodenBoats feeds
 * boat items through craft, which matches a 3-by-2 grid against the level's crafting recipes.
 * boatEntityDropsItself checks the registered item, then spawns the boat entity, reads its pick
 * result and looks at its drops after one hit. The last test places an active Delivery Golem chest
 * and asks its block entity which items it takes and which the Stocker uses.
 */
package mod.workling.infrastructure.gametest.tests;

import java.util.ArrayList;
import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.AllItems;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlock;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.item.BoatItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;

/**
 * The Andesite-Plated Boat: the recipe accepts only plain wooden boats (not rafts, chest boats or
 * bamboo rafts), the item is a real {@code BoatItem} that stacks to 1 and the boat breaks back
 * into the item, the Delivery Golem's slot 3 takes only this boat, and the Stocker tells it apart
 * from the other boats.
 */
@GameTestGroup(path = "regressions")
public class TestRelease0264Boat {

    /**
     * Ends the test exactly once: an empty list succeeds, otherwise every message is joined with
     * "; " into a single failure.
     */
    private static void finish(WorklingGameTestHelper helper, List<String> problems) {
        if (!problems.isEmpty()) {
            helper.fail(String.join("; ", problems));
        } else {
            helper.succeed();
        }
    }

    /**
     * Returns the assembled result of the first crafting recipe matching the grid, or
     * ItemStack.EMPTY when none matches, so callers can test the output without a null check.
     */
    private static ItemStack craft(WorklingGameTestHelper helper, ItemStack boat) {
        ServerLevel level = helper.getLevel();
        ItemStack alloy = AllItems.ANDESITE_ALLOY.asStack();
        // The list fills the 3-wide grid row by row: alloy, boat, alloy on top and three alloy
        // below, giving "A B A / A A A"; each alloy slot gets its own copy so no two slots share
        // one stack.
        CraftingInput input = CraftingInput.of(3, 2, List.of(
                alloy.copy(), boat,
                alloy.copy(), alloy.copy(), alloy.copy(), alloy.copy()));
        return level.recipeAccess().getRecipeFor(RecipeType.CRAFTING, input, level)
                .map(r -> r.value().assemble(input))
                .orElse(ItemStack.EMPTY);
    }

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void recipeTakesOnlyPlainWoodenBoats(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();

        // A plain wooden boat builds the plated boat, in any wood.
        for (Item wood : List.of(Items.OAK_BOAT, Items.SPRUCE_BOAT, Items.CHERRY_BOAT,
                Items.PALE_OAK_BOAT)) {
            ItemStack out = craft(helper, new ItemStack(wood));
            // Fails both when another item comes out and when the plated boat comes out in a count
            // other than one.
            if (!AllItems.ANDESITE_PLATED_BOAT.isIn(out) || out.getCount() != 1)
                problems.add("A " + wood + " A / A A A made " + out);
        }

        // Anything else that is a boat does not.
        for (Item no : List.of(Items.BAMBOO_RAFT, Items.OAK_CHEST_BOAT, Items.BAMBOO_CHEST_RAFT)) {
            ItemStack out = craft(helper, new ItemStack(no));
            // Only the plated boat counts as a failure here; an empty result or any other item is
            // accepted.
            if (AllItems.ANDESITE_PLATED_BOAT.isIn(out))
                problems.add(no + " makes the plated boat");
        }

        finish(helper, problems);
    }

    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void boatEntityDropsItself(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();

        // A real BoatItem that stacks to 1.
        if (!(AllItems.ANDESITE_PLATED_BOAT.get() instanceof BoatItem))
            problems.add("the item is no BoatItem");
        // asStack builds a fresh stack, so this reads the item's own maximum stack size.
        if (AllItems.ANDESITE_PLATED_BOAT.asStack().getMaxStackSize() != 1)
            problems.add("stacks like no boat");

        // Spawned at relative position (2, 2, 2) on the empty platform; the test's checks do not
        // depend on water under it.
        Boat boat = helper.spawn(AllEntityTypes.ANDESITE_PLATED_BOAT.get(), new BlockPos(2, 2, 2),
                EntitySpawnReason.TRIGGERED);

        if (boat.getType() != AllEntityTypes.ANDESITE_PLATED_BOAT.get())
            problems.add("type " + boat.getType());

        // Middle click picks the item.
        if (!AllItems.ANDESITE_PLATED_BOAT.isIn(boat.getPickResult()))
            problems.add("pick result " + boat.getPickResult());

        // One heavy generic hit: the boat breaks back into the item.
        ServerLevel level = helper.getLevel();
        // The search box is taken before the hit, while the boat still exists, and widened by 3
        // blocks on each side so drops that scatter a little are still found.
        AABB around = boat.getBoundingBox().inflate(3.0);
        // A single generic hit of 10 damage must be enough; the test does not hit twice.
        boat.hurtServer(level, level.damageSources().generic(), 10.0f);

        // isRemoved is read straight after the hit, so the boat has to break within the same call,
        // not on a later tick.
        if (!boat.isRemoved())
            problems.add("not broken by the hits");

        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, around);
        if (drops.stream().noneMatch(e -> AllItems.ANDESITE_PLATED_BOAT.isIn(e.getItem())))
            problems.add("dropped " + drops.stream().map(e -> e.getItem().toString()).toList());
        // Any oak boat or oak plank among the drops fails the test, even when the plated boat was
        // also dropped.
        if (drops.stream().anyMatch(e -> e.getItem().is(Items.OAK_BOAT) || e.getItem()
                .is(Items.OAK_PLANKS)))
            problems.add("dropped a vanilla boat / planks");

        // The found drops are discarded before the test ends, whether it passes or fails.
        drops.forEach(e -> e.discard());
        finish(helper, problems);
    }

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void deliveryGolemSlot3TakesOnlyThePlatedBoat(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();

        BlockPos home = new BlockPos(1, 1, 1);
        // ACTIVE is set to true so the chest is in the active state when its accessory rules are
        // queried.
        helper.setBlock(home, AllBlocks.DELIVERY_GOLEM_CHEST.getDefaultState()
                .setValue(AndesiteGolemChestBlock.ACTIVE, true));
        // The cast assumes the block just placed has an AndesiteGolemChestBlockEntity; any other
        // block entity would throw ClassCastException.
        AndesiteGolemChestBlockEntity chest = (AndesiteGolemChestBlockEntity) helper.getBlockEntity(home,
                BlockEntity.class);

        if (!chest.acceptsAccessory(AllItems.ANDESITE_PLATED_BOAT.asStack()))
            problems.add("refuses the Andesite-Plated Boat");
        // A plain oak boat, a raft and a chest boat must all be refused, so the slot accepts only
        // the plated boat.
        for (Item no : List.of(Items.OAK_BOAT, Items.BAMBOO_RAFT, Items.OAK_CHEST_BOAT)) {
            if (chest.acceptsAccessory(new ItemStack(no)))
                problems.add("takes " + no);
        }

        // The Stocker supplies the plated boat, but never a vanilla boat.
        if (!chest.stockerUses(AllItems.ANDESITE_PLATED_BOAT.asStack())
                || chest.stockerUses(new ItemStack(Items.OAK_BOAT)))
            problems.add("Stocker supply rule");

        // Both the accessory checks and the Stocker check feed the one list, so a single failure
        // message can name several broken rules.
        finish(helper, problems);
    }
}
