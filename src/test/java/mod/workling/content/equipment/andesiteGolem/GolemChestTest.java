/*
 * Unit tests of the plain andesite golem chest's block entity, each on a new server, with chest()
 * placing the block at HOME and casting its block entity. They cover the order in which storage
 * fills and what it hands back, what drops when the chest breaks, and the order in which supplies
 * leave the personal and main stores. They also cover what a stocker may put in, saving and
 * loading both stores, and the menu's tabs, locked slot and shift-click moves.
 */
package mod.workling.content.equipment.andesiteGolem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import mod.workling.AllBlocks;
import mod.workling.AllItems;
import mod.workling.StandInMod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The chest's storage and supplies, and the menu its block opens. */
class GolemChestTest {
    private static final BlockPos HOME = new BlockPos(0, 64, 0);

    /**
     * Each call places a new chest at HOME and returns its new block entity; the save test calls
     * it again after removing the old chest.
     */
    private static AndesiteGolemChestBlockEntity chest(ServerLevel level) {
        level.setBlockAndUpdate(HOME, AllBlocks.ANDESITE_GOLEM_CHEST.getDefaultState());
        return (AndesiteGolemChestBlockEntity) level.getBlockEntity(HOME);
    }

    @Test
    void storesUntilFullAndHandsBackTheRest() {
        AndesiteGolemChestBlockEntity chest = chest(StandInMod.server(0).overworld());
        assertEquals("andesite", chest.kindId());
        chest.insert(new ItemStack(Items.DIRT, 30));
        // The second 30 dirt is taken whole, so nothing comes back.
        assertTrue(chest.insert(new ItemStack(Items.DIRT, 30)).isEmpty());
        // Both inserts of 30 share one slot, 60 of the 64 dirt a stack can hold.
        assertEquals(1, chest.getContainer().getItems().stream().filter(s -> !s.isEmpty()).count(), "the first stack is topped up first");
        // The free space is every storage slot at a full stack minus the 60 already stored, so
        // inserting 5 more than that returns exactly 5.
        int room = AndesiteGolemChestBlockEntity.STORAGE_SLOTS * new ItemStack(Items.DIRT).getMaxStackSize() - 60;
        ItemStack rest = chest.insert(new ItemStack(Items.DIRT, room + 5));
        assertEquals(5, rest.getCount());
        assertFalse(chest.hasEmptySlot());
        // With every slot full of dirt, the chest refuses a different item.
        assertFalse(chest.accepts(new ItemStack(Items.STONE)));
    }

    @Test
    void aBrokenChestDropsItselfAndEverythingItHolds() {
        ServerLevel level = StandInMod.server(0).overworld();
        AndesiteGolemChestBlockEntity chest = chest(level);
        // One stack in each store (main, personal and tool); together with the chest block itself,
        // that makes the four drops expected below.
        chest.insert(new ItemStack(Items.OAK_LOG, 13));
        chest.insertPersonal(new ItemStack(Items.BONE_MEAL, 6));
        chest.getTool().setItem(0, AllItems.ANDESITE_HOE.asStack());

        assertTrue(level.destroyBlock(HOME, true));
        // Looks for dropped item entities within one block of HOME.
        List<ItemStack> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(HOME).inflate(1)).stream()
                .map(ItemEntity::getItem).toList();
        assertEquals(4, drops.size(), drops.toString());
        for (ItemStack expected : List.of(new ItemStack(AllBlocks.ANDESITE_GOLEM_CHEST.get()), new ItemStack(Items.OAK_LOG, 13),
                new ItemStack(Items.BONE_MEAL, 6), AllItems.ANDESITE_HOE.asStack()))
            assertTrue(drops.stream().anyMatch(drop -> ItemStack.matches(drop, expected)), expected + " in " + drops);
    }

    @Test
    void suppliesComeFromThePersonalStockFirst() {
        AndesiteGolemChestBlockEntity chest = chest(StandInMod.server(0).overworld());
        chest.insert(new ItemStack(Items.GLASS_BOTTLE, 2));
        chest.insertPersonal(new ItemStack(Items.GLASS_BOTTLE, 1));
        // The main store has 2 bottles and the personal store 1. This take uses the personal
        // bottle and leaves the personal store at 0, so takePersonal finds none. The next take
        // then falls back to the main store, which drops from 2 to 1.
        assertEquals(1, chest.takeMaintenance(s -> s.is(Items.GLASS_BOTTLE)).getCount());
        assertEquals(0, chest.personalCount(Items.GLASS_BOTTLE));
        assertTrue(chest.takePersonal(s -> s.is(Items.GLASS_BOTTLE)).isEmpty());
        assertEquals(1, chest.takeMaintenance(s -> s.is(Items.GLASS_BOTTLE)).getCount());
        assertEquals(1, chest.getContainer().countItem(Items.GLASS_BOTTLE));
    }

    @Test
    void aStockerHandsOnlyWhatTheGolemUses() {
        AndesiteGolemChestBlockEntity chest = chest(StandInMod.server(0).overworld());
        // Bottles are a supply the golem uses and dirt is not, so dirt has no stocker room and all
        // 5 come back.
        assertTrue(chest.stockerUses(new ItemStack(Items.GLASS_BOTTLE)));
        assertFalse(chest.stockerUses(new ItemStack(Items.DIRT)));
        assertEquals(0, chest.stockerRoom(new ItemStack(Items.DIRT)));
        assertEquals(5, chest.insertFromStocker(new ItemStack(Items.DIRT, 5)).getCount());
        assertTrue(chest.insertFromStocker(new ItemStack(Items.GLASS_BOTTLE, 4)).isEmpty());
        assertEquals(4, chest.stockerCount(new ItemStack(Items.GLASS_BOTTLE)));
        // Accepted bottles go to the personal store, so the room left is every personal slot at a
        // full stack minus the 4 now held.
        assertEquals(AndesiteGolemChestBlockEntity.PERSONAL_SLOTS * new ItemStack(Items.GLASS_BOTTLE).getMaxStackSize() - 4, chest.stockerRoom(new ItemStack(Items.GLASS_BOTTLE)));
    }

    @Test
    void inventoriesAndTheGolemSurviveASave() {
        ServerLevel level = StandInMod.server(0).overworld();
        AndesiteGolemChestBlockEntity chest = chest(level);
        UUID golem = UUID.randomUUID();
        chest.linkGolem(golem);
        chest.insert(new ItemStack(Items.DIRT, 7));
        chest.insertPersonal(new ItemStack(Items.GLASS_BOTTLE, 3));
        // Two saves: the full block entity tag with metadata, and the inventory on its own through
        // writeInventory.
        CompoundTag saved = chest.saveWithFullMetadata(level.registryAccess());
        CompoundTag inventory = new CompoundTag();
        chest.writeInventory(inventory, NbtOps.INSTANCE);

        // The old chest is removed and a new one placed, so the checks below can only pass if
        // loading works.
        level.removeBlock(HOME, false);
        AndesiteGolemChestBlockEntity back = chest(level);
        back.loadWithComponents(saved, level.registryAccess());
        assertEquals(golem, back.getGolemId());
        assertEquals(7, back.getContainer().countItem(Items.DIRT));
        // The personal store is emptied first, so a count of 3 can only come from readInventory,
        // not from the full load.
        back.getPersonal().clearContent();
        back.readInventory(inventory, NbtOps.INSTANCE);
        assertEquals(3, back.personalCount(Items.GLASS_BOTTLE));
    }

    @Test
    void usingTheChestOpensItsMenuWithTabsAndShiftMoves() {
        ServerLevel level = StandInMod.server(0).overworld();
        AndesiteGolemChestBlockEntity chest = chest(level);
        chest.insert(new ItemStack(Items.DIRT, 7));
        ServerPlayer player = new ServerPlayer(level.getServer(), level,
                new GameProfile(UUID.randomUUID(), "Tester"), ClientInformation.createDefault());
        level.getBlockState(HOME).useWithoutItem(level, player,
                new BlockHitResult(Vec3.atCenterOf(HOME), Direction.UP, HOME, false));
        GolemChestMenu menu = assertInstanceOf(GolemChestMenu.class, player.containerMenu);

        // A plain andesite chest offers only BAU and GOLEM.
        assertEquals(List.of(GolemChestMenu.Tab.BAU, GolemChestMenu.Tab.GOLEM), menu.tabs);
        // Pressing a tab the chest does not have returns false and leaves the storage slots shown.
        assertFalse(menu.clickMenuButton(player, GolemChestMenu.Tab.ENDERECOS.ordinal()));
        assertTrue(menu.slots.get(0).isActive());
        assertTrue(menu.clickMenuButton(player, GolemChestMenu.Tab.GOLEM.ordinal()));
        assertFalse(menu.slots.get(0).isActive());
        // For the andesite kind, the last chest slot is a LockedSlot.
        assertInstanceOf(GolemChestMenu.LockedSlot.class, menu.slots.get(menu.chestSlots - 1), "andesite slot 2 is closed");

        // Shift-moving slot 0 sends the 7 dirt from the chest to the player.
        menu.quickMoveStack(player, 0);
        assertTrue(chest.getContainer().isEmpty());
        assertEquals(7, player.getInventory().countItem(Items.DIRT));
        // Back from the player: only the shown Golem tab takes it.
        int held = player.getInventory().findSlotMatchingItem(new ItemStack(Items.DIRT));
        // Maps the inventory index to a menu index: after chestSlots come 27 main slots, then the
        // 9 hotbar slots. Hotbar index h sits at chestSlots + 27 + h, and main index i at
        // chestSlots + i - 9, so hotbar 0 gives chestSlots + 27 and index 9 gives chestSlots.
        menu.quickMoveStack(player, menu.chestSlots + (held < 9 ? 27 + held : held - 9));
        // With the Golem tab shown, all 7 dirt land in the personal store.
        assertEquals(7, chest.personalCount(Items.DIRT));
    }
}
