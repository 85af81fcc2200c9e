/*
 * Runs player gear and backpack handling through the paths the game itself uses. These are the
 * jetpack input payload with level ticks, eating from the auto slots, saving and loading a player,
 * item pickup through playerTouch, and shift-clicking the back slot. PlayerGear.container exposes
 * the gear slots at constant indices, read through PlayerGear and Jetpack. Each test calls
 * StandInMod.load, then builds a fresh MinecraftServer and player, so no state set up in one test
 * carries into the next.
 */
package mod.workling.content.equipment.backpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import mod.workling.AllItems;
import mod.workling.StandInMod;
import mod.workling.content.equipment.jetpack.FuelTankItem;
import mod.workling.content.equipment.jetpack.Jetpack;
import mod.workling.content.equipment.jetpack.JetpackInputPacket;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

/** The gear and backpack jobs as the game runs them: the input packet, player ticks, picking up, saving. */
class PlayerGearHandlersTest {

    /**
     * The player is added to the level so that level.tick ticks it.
     */
    private static ServerPlayer player(ServerLevel level) {
        ServerPlayer player = new ServerPlayer(level.getServer(), level, new GameProfile(UUID.randomUUID(), "wearer"), ClientInformation.createDefault());
        level.addFreshEntity(player);
        return player;
    }

    @Test
    void aPlayerWithJetpackEngineAndFuelledTankFliesAndBurnsFuel() {
        StandInMod.load();
        ServerLevel level = new MinecraftServer().overworld();
        ServerPlayer player = player(level);
        // Joined: the server end of its connection.
        player.connection = new ServerGamePacketListenerImpl(player);
        // A jetpack on the back, a steam engine and a tank holding 10000 mB of water make a setup
        // able to fly.
        Container gear = PlayerGear.container(player);
        gear.setItem(PlayerGear.BACK, AllItems.JETPACK.asStack());
        gear.setItem(Jetpack.ENGINE_SLOT, AllItems.STEAM_JETPACK_ENGINE.asStack());
        ItemStack tank = AllItems.FUEL_TANK.asStack();
        FuelTankItem.setFuel(tank, new FluidStack(Fluids.WATER, 10000));
        gear.setItem(Jetpack.TANK_SLOT, tank);
        // Both values are set beforehand so the test can show that flying resets them to 0.
        player.connection.aboveGroundTickCount = 50;
        player.fallDistance = 6;

        // A true first flag starts thrust; the packet is handed straight to the connection's
        // payload handler.
        player.connection.handleCustomPayload(new JetpackInputPacket(true, false));
        for (int i = 0; i < 10; i++)
            level.tick();

        // Steam burns 1.5625 mB a tick: 15 whole mB in ten ticks, the rest carried as debt.
        assertEquals(10000 - 15, Jetpack.usableFuel(player));
        assertEquals(0, player.connection.aboveGroundTickCount);
        assertEquals(0, player.fallDistance);

        // After thrust is released, another tick takes no more fuel, including the fraction held
        // back.
        player.connection.handleCustomPayload(new JetpackInputPacket(false, false));
        level.tick();
        assertEquals(10000 - 15, Jetpack.usableFuel(player));
        Jetpack.forget(player);
    }

    @Test
    void aWornPackStoresFeedsAndIsKeptOnlyInItsOpenSlots() {
        StandInMod.load();
        ServerLevel level = new MinecraftServer().overworld();
        ServerPlayer player = player(level);
        player.setItemInHand(InteractionHand.MAIN_HAND, AllItems.ANDESIUM_BACKPACK.asStack());
        // Using the pack from the hand puts it on the back, as the later removal from BACK shows.
        AllItems.ANDESIUM_BACKPACK.get().use(level, player, InteractionHand.MAIN_HAND);
        Container gear = PlayerGear.container(player);
        gear.setItem(PlayerGear.BACKPACK_FIRST, new ItemStack(Items.DIAMOND, 5));
        gear.setItem(PlayerGear.AUTO_FIRST, new ItemStack(Items.BREAD, 3));
        // Food level 10 with three bread in the auto slots: one tick eats one bread, worth 5,
        // giving 15 and leaving 2.
        player.getFoodData().setFoodLevel(10);

        level.tick();
        assertEquals(15, player.getFoodData().getFoodLevel());
        assertEquals(2, gear.getItem(PlayerGear.AUTO_FIRST).getCount());

        // Saved with the player and read back.
        TagValueOutput out = TagValueOutput.createWithoutContext(ProblemReporter.DISCARDING);
        // Saves the player and reads the data into a second player, which must see the 5 diamonds.
        player.saveWithoutId(out);
        ServerPlayer loaded = player(level);
        loaded.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), out.buildResult()));
        assertEquals(5, PlayerGear.container(loaded).getItem(PlayerGear.BACKPACK_FIRST).getCount());

        // Off the back, the pack carries its items; a plain bare jetpack on the back closes the storage.
        ItemStack off = gear.removeItem(PlayerGear.BACK, 1);
        // The pack off the back carries two stacks: the diamonds and the remaining bread.
        assertEquals(2, PlayerGear.storedContents(off).size());
        gear.setItem(PlayerGear.BACK, AllItems.JETPACK.asStack());
        gear.setItem(PlayerGear.BACKPACK_FIRST, new ItemStack(Items.DIAMOND, 2));
        // With a bare jetpack on the back, a tick moves the 2 diamonds out of the storage slot
        // into the inventory.
        level.tick();
        assertTrue(gear.getItem(PlayerGear.BACKPACK_FIRST).isEmpty());
        assertEquals(2, player.getInventory().countItem(Items.DIAMOND));
    }

    @Test
    void aPickedUpPackIsWornAndPickedUpItemsTopUpTheWornPack() {
        StandInMod.load();
        ServerLevel level = new MinecraftServer().overworld();
        ServerPlayer player = player(level);
        ItemEntity pack = new ItemEntity(level, 0, 64, 0, AllItems.ANDESIUM_BACKPACK.asStack());
        level.addFreshEntity(pack);
        // Touching the dropped pack picks it up and wears it, emptying the item entity.
        pack.playerTouch(player);
        assertSame(AllItems.ANDESIUM_BACKPACK.get(), PlayerGear.backpack(player));
        assertTrue(pack.getItem().isEmpty());

        Container gear = PlayerGear.container(player);
        gear.setItem(PlayerGear.BACKPACK_FIRST, new ItemStack(Items.DIAMOND, 60));
        player.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 62));
        ItemEntity diamonds = new ItemEntity(level, 0, 64, 0, new ItemStack(Items.DIAMOND, 10));
        diamonds.playerTouch(player);
        // Two fill the inventory's stack, four the pack's, and the last four take a free slot.
        assertEquals(List.of(64, 64, 4), List.of(player.getInventory().getItem(0).getCount(), gear.getItem(PlayerGear.BACKPACK_FIRST).getCount(),
            player.getInventory().getItem(1).getCount()));
    }

    @Test
    void anItemIsLeftAloneUntilItsPickupDelayEndsAndWhenMeantForAnother() {
        StandInMod.load();
        ServerLevel level = new MinecraftServer().overworld();
        ServerPlayer player = player(level);
        Container gear = PlayerGear.container(player);
        gear.setItem(PlayerGear.BACK, AllItems.ANDESIUM_BACKPACK.asStack());
        gear.setItem(PlayerGear.BACKPACK_FIRST, new ItemStack(Items.COBBLESTONE, 20));
        // drop sets a pickup delay, so the first touch takes nothing. Forty ticks later the pack
        // takes all 12, making 20 + 12 = 32.
        ItemEntity thrown = player.drop(new ItemStack(Items.COBBLESTONE, 12), false);
        thrown.playerTouch(player);
        assertEquals(12, thrown.getItem().getCount());
        for (int i = 0; i < 40; i++)
            level.tick();
        thrown.playerTouch(player);
        assertEquals(32, gear.getItem(PlayerGear.BACKPACK_FIRST).getCount());

        ItemEntity meant = new ItemEntity(level, 0, 64, 0, new ItemStack(Items.COBBLESTONE, 5));
        // An item aimed at another UUID is left alone, even though the pack has room for it.
        meant.setTarget(UUID.randomUUID());
        meant.playerTouch(player);
        assertEquals(5, meant.getItem().getCount());
    }

    @Test
    void aPackShiftClickedOffTheBackKeepsItsContents() {
        StandInMod.load();
        ServerLevel level = new MinecraftServer().overworld();
        ServerPlayer player = player(level);
        // The gear slots join the inventory menu as InventoryMenuMixin adds them; the stand-in applies no mixins.
        PlayerGearSlot.addTo(player, player.inventoryMenu.slots::add);
        Container gear = PlayerGear.container(player);
        gear.setItem(PlayerGear.BACK, AllItems.ANDESIUM_BACKPACK.asStack());
        gear.setItem(PlayerGear.BACKPACK_FIRST, new ItemStack(Items.DIAMOND, 5));
        ItemStack spare = AllItems.ANDESIUM_BACKPACK.asStack();
        player.getInventory().setItem(0, spare);

        // The game's shift-click asks the slot whether the pack may be picked up, then moves it.
        int back = PlayerGearSlot.FIRST_MENU_INDEX + PlayerGear.BACK;
        // mayPickup is called before quickMoveStack, the same order as the game's shift-click.
        player.inventoryMenu.slots.get(back).mayPickup(player);
        player.inventoryMenu.quickMoveStack(player, back);
        level.tick();
        // Slot 0 already holds the spare pack, and the moved pack is expected in slot 9.
        ItemStack pack = player.getInventory().getItem(9);
        assertTrue(AllItems.ANDESIUM_BACKPACK.isIn(pack));
        assertEquals(5, PlayerGear.storedContents(pack).stream().mapToInt(ItemStack::getCount).sum());
        // The 5 diamonds stayed inside the moved pack: the spare is still empty and none are loose
        // in the inventory.
        assertTrue(PlayerGear.storedContents(spare).isEmpty());
        assertEquals(0, player.getInventory().countItem(Items.DIAMOND));
    }
}
