/*
 * Drives delivery golems through whole rounds on a server from StandInMod.server: a courier whose
 * chest is linked both ways, optional stocker recipients, and packages placed in its chest or rack
 * storage. Each test then ticks the server with tickUntil until a visible outcome appears, or
 * calls trip methods directly to check capacity, virtual legs, clipboard output and rendering. The
 * static TEST_ONLINE list is shared across tests, so anything added to it is removed in a finally
 * block.
 */
package mod.workling.content.equipment.deliveryGolem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import com.mojang.authlib.GameProfile;

import mod.workling.AllBlocks;
import mod.workling.AllDataComponents;
import mod.workling.AllEntityTypes;
import mod.workling.AllItems;
import mod.workling.StandInMod;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.clipboard.ClipboardContent;
import mod.workling.content.equipment.clipboard.ClipboardOverrides;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolem;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlockEntity;
import mod.workling.content.logistics.box.PackageItem;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The courier's round through the stand-in server: from its rack to the recipient and home. */
class DeliveryGolemTest {
    private static final BlockPos HOME = new BlockPos(0, 64, 0);
    /**
     * The stocker's chest sits six blocks off on both x and z, so a courier at HOME must walk a
     * real distance to reach it.
     */
    private static final BlockPos STOCKER_HOME = new BlockPos(6, 64, 6);

    private static DeliveryGolem courier(ServerLevel level) {
        // The chest block goes down first so that the block entity exists for the cast in chest()
        // and for linkGolem.
        level.setBlockAndUpdate(HOME, AllBlocks.DELIVERY_GOLEM_CHEST.getDefaultState());
        DeliveryGolem golem = AllEntityTypes.DELIVERY_GOLEM.get().spawn(level, HOME.above(), EntitySpawnReason.TRIGGERED);
        // The link is set from both sides, golem to chest position and chest to golem UUID, so
        // either end can find the other.
        golem.setChest(HOME);
        chest(level, HOME).linkGolem(golem.getUUID());
        Vec3 top = AndesiteGolem.chestTop(HOME);
        // Snapping to the chest top starts the golem at rest on its rack rather than where it
        // spawned.
        golem.snapTo(top.x, top.y, top.z, 0, 0);
        return golem;
    }

    private static RedstoneGolem stocker(ServerLevel level, String name) {
        level.setBlockAndUpdate(STOCKER_HOME, AllBlocks.REDSTONE_GOLEM_CHEST.getDefaultState());
        RedstoneGolem golem = AllEntityTypes.REDSTONE_GOLEM.get().spawn(level, STOCKER_HOME.above(), EntitySpawnReason.TRIGGERED);
        // With AI off the stocker stays at its chest, so a delivery to it always targets
        // STOCKER_HOME.
        golem.setNoAi(true);
        golem.setChest(STOCKER_HOME);
        chest(level, STOCKER_HOME).linkGolem(golem.getUUID());
        // This custom name is what a "Golem <name>" address is matched against.
        golem.setCustomName(Component.literal(name));
        return golem;
    }

    private static AndesiteGolemChestBlockEntity chest(ServerLevel level, BlockPos pos) {
        // The stocker's RedstoneGolemChestBlockEntity also passes this cast, so one helper serves
        // both chests.
        return (AndesiteGolemChestBlockEntity) level.getBlockEntity(pos);
    }

    private static ItemStack box(String address) {
        // Every test package holds three dirt, so only the address tells packages apart.
        ItemStack box = PackageItem.containing(List.of(new ItemStack(Items.DIRT, 3)));
        PackageItem.addAddress(box, address);
        return box;
    }

    /**
     * Counts matching slots, not items, and compares the address with String.equals, so case must
     * match exactly.
     */
    private static int packages(Container c, String address) {
        int n = 0;
        for (int i = 0; i < c.getContainerSize(); i++)
            if (PackageItem.isPackage(c.getItem(i)) && PackageItem.getAddress(c.getItem(i)).equals(address))
                n++;
        return n;
    }

    /** Packages to the address in the courier's chest, storage and rack together. */
    private static int atHome(ServerLevel level, String address) {
        // Each position is read twice through chest(), which always returns the current block
        // entity.
        return packages(chest(level, HOME).getContainer(), address) + packages(DeliveryPackages.packages(chest(level, HOME)), address);
    }

    private static void tickUntil(MinecraftServer server, int most, BooleanSupplier done, String what) {
        for (int i = 0; i < most; i++) {
            // The check runs before each tick, so a condition that already holds costs no ticks.
            if (done.getAsBoolean())
                return;
            server.tickServer();
        }
        // One last check after the final tick lets a condition that becomes true on tick number
        // most still pass.
        if (!done.getAsBoolean())
            fail(what + " within " + most + " ticks");
    }

    @Test
    void deliversToAnOnlinePlayerAndComesHome() {
        MinecraftServer server = StandInMod.server(1000);
        ServerLevel level = server.overworld();
        DeliveryGolem golem = courier(level);
        // The player is placed about eight blocks from HOME so the courier has to travel to reach
        // them.
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "Ana"), ClientInformation.createDefault());
        player.snapTo(8.5, 64, 3.5);
        // Registering in the shared TEST_ONLINE list is what makes this player a known recipient;
        // the finally block removes it even when an assertion fails.
        DeliveryDirectory.TEST_ONLINE.add(player);
        try {
            chest(level, HOME).getContainer().setItem(0, box("ana"));
            // Delivery counts as done once a package addressed "ana" appears anywhere in the
            // player's non-equipment inventory.
            tickUntil(server, 400, () -> player.getInventory().getNonEquipmentItems().stream()
                .anyMatch(s -> PackageItem.isPackage(s) && PackageItem.getAddress(s).equals("ana")), "delivered to the player");
            assertEquals(0, atHome(level, "ana"));
            assertEquals("delivered", golem.lastResult());
            tickUntil(server, 400, () -> !golem.onTrip(), "home again");
            // The 3.6-block allowance accepts a golem that stops near its chest top rather than
            // exactly on it.
            assertTrue(golem.position().distanceTo(AndesiteGolem.chestTop(HOME)) < 3.6);
            assertEquals(0, golem.packagesOnRack());
        } finally {
            DeliveryDirectory.TEST_ONLINE.remove(player);
        }
    }

    @Test
    void deliversFromTheRackIntoANamedStockersChest() {
        MinecraftServer server = StandInMod.server(1000);
        ServerLevel level = server.overworld();
        stocker(level, "Bia");
        DeliveryGolem golem = courier(level);
        // The lowercase address still reaches the stocker with a capitalised name, because
        // sameName ignores case and surrounding spaces.
        chest(level, HOME).getContainer().setItem(0, box("Golem bia"));

        tickUntil(server, 400, () -> packages(chest(level, STOCKER_HOME).getContainer(), "Golem bia") == 1, "delivered to the Stocker");
        // After the drop-off the golem holds no package, even though the trip home is still to
        // come.
        assertNull(golem.carriedPackage());
        assertTrue(chest(level, STOCKER_HOME) instanceof RedstoneGolemChestBlockEntity);
        tickUntil(server, 400, () -> !golem.onTrip(), "home again");
    }

    @Test
    void comesBackWhenTheRecipientIsGoneAndTheAddressWaits() {
        MinecraftServer server = StandInMod.server(1000);
        ServerLevel level = server.overworld();
        RedstoneGolem stocker = stocker(level, "Ida");
        DeliveryGolem golem = courier(level);
        chest(level, HOME).getContainer().setItem(0, box("Golem Ida"));

        // Waiting until the golem is on its way and carrying a package makes sure the recipient
        // disappears mid-trip, not before departure.
        tickUntil(server, 100, () -> golem.onTrip() && golem.carriedPackage() != null, "set out");
        // The stocker is removed from both the directory and the world, so no lookup can find it
        // again.
        DeliveryDirectory.get(server).forgetStocker(stocker.getUUID());
        stocker.discard();
        tickUntil(server, 400, () -> !golem.onTrip(), "home again");

        assertEquals(1, packages(DeliveryPackages.packages(chest(level, HOME)), "Golem Ida"));
        assertEquals("returned.unknown", golem.lastResult());
        // nextPackageSlot returns -1 when no stack may leave yet; here the returned package is
        // held back.
        assertEquals(-1, golem.nextPackageSlot(), "the address waits before the package goes again");
        // A new package to the same address does not wait.
        DeliveryPackages.packages(chest(level, HOME)).setItem(5, box("Golem Ida"));
        // A fresh stack to the same address in slot 5 is offered at once, so the hold belongs to
        // the returned stack and not to the address as a whole.
        assertEquals(5, golem.nextPackageSlot());
    }

    @Test
    void aRecipientInAnotherDimensionKeepsThePackageHome() {
        MinecraftServer server = StandInMod.server(1000);
        ServerLevel level = server.overworld();
        DeliveryGolem golem = courier(level);
        // The stocker is registered in the Nether only through the directory; no entity exists,
        // which is enough for the courier to refuse the trip.
        DeliveryDirectory.get(server).registerStocker(UUID.randomUUID(), "Ned", Level.NETHER, new BlockPos(0, 64, 0));
        chest(level, HOME).getContainer().setItem(0, box("Golem Ned"));

        // Sixty ticks give the courier time to consider the package; it must still be home with
        // the package untouched.
        StandInMod.tick(server, 60);
        assertFalse(golem.onTrip());
        assertEquals(1, atHome(level, "Golem Ned"));
        assertEquals("waiting.other_dimension", golem.lastResult());
        assertEquals("Golem Ned", golem.lastName());
    }

    @Test
    void carriesOnePackageATripOrTwoWithTheBackpackAndPutsTheRestBack() {
        MinecraftServer server = StandInMod.server(1000);
        ServerLevel level = server.overworld();
        DeliveryGolem golem = courier(level);
        // With AI off, the trip state set by startTrip is what the assertions read, not something
        // changed by the golem's own goals.
        golem.setNoAi(true);
        ItemStack waiting = box("Golem A");
        // Marking the first box as retrying checks that setting out clears the mark.
        DeliveryPackages.markRetrying(waiting);

        // Two packages are offered but capacity is 1, so "Golem B" goes back to rack storage and
        // adds no stop to the trip.
        golem.startTrip(List.of(waiting, box("Golem B")), List.of("Golem A", "Golem B"), golem.position());
        assertEquals(1, golem.carryCapacity());
        assertEquals(1, golem.carriedPackages());
        assertFalse(DeliveryPackages.isRetrying(waiting), "a package on its way no longer waits");
        assertEquals(1, packages(DeliveryPackages.packages(chest(level, HOME)), "Golem B"));
        assertTrue(golem.getTrip().pending.isEmpty(), "the package left behind is no stop");
        assertEquals(1, golem.packagesOnRack());

        // With the backpack it carries two, counting the one it already has.
        chest(level, HOME).getTool().setItem(0, AllItems.STOCKER_BACKPACK.asStack());
        golem.startTrip(List.of(box("Golem C"), box("Golem D")), List.of("Golem C", "Golem D"), golem.position());
        assertEquals(2, golem.carriedPackages());
        assertEquals(1, packages(DeliveryPackages.packages(chest(level, HOME)), "Golem D"));
        assertEquals(2, golem.packagesOnRack());
    }

    @Test
    void aVirtualLegTakesItsTravelTimeAndTheGolemDeliversWhereItReappears() {
        MinecraftServer server = StandInMod.server(1000);
        ServerLevel level = server.overworld();
        stocker(level, "Leo");
        DeliveryGolem golem = courier(level);
        // The destination is resolved the same way a real trip would, so the point is the
        // stocker's real location.
        DeliveryDirectory.Resolution res = DeliveryDirectory.resolve(level, HOME, "Golem Leo");
        golem.startTrip(box("Golem Leo"), "Golem Leo", res.destination().point());
        Vec3 target = res.destination().point();
        long before = server.overworld().getGameTime();

        // depart removes the golem from the world and books its arrival; the golem object still
        // keeps its last position for the distance below.
        DeliveryTransits.depart(golem, target);
        DeliveryTransits transits = DeliveryTransits.get(server);
        Long arrival = transits.arrivalOf(golem.getUUID());
        assertTrue(golem.isRemoved());
        // The booked travel time must equal travelTicks for the straight-line distance with water
        // share 0 and the flag false, counted from the game time read before departure.
        assertEquals(DeliveryGolemRules.travelTicks(golem.position().distanceTo(target), 0, false), arrival - before);

        // Processing at exactly the arrival tick brings the golem back under the same UUID, with
        // its trip, its package and epoch 1.
        transits.process(server, arrival);
        assertTrue(level.getEntity(golem.getUUID()) instanceof DeliveryGolem back && back.onTrip()
            && back.carriedPackage() != null && back.epoch() == 1, "reappeared with its trip, package and epoch");
        // After reappearing, the rest of the way is walked and the package ends up in the
        // stocker's chest.
        tickUntil(server, 200, () -> packages(chest(level, STOCKER_HOME).getContainer(), "Golem Leo") == 1, "delivered on foot");
    }

    @Test
    void unloadedMidTripItGoesOnVirtually() {
        MinecraftServer server = StandInMod.server(1000);
        DeliveryGolem golem = courier(server.overworld());
        // Unloading a golem that has no trip must not book a virtual leg.
        golem.remove(net.minecraft.world.entity.Entity.RemovalReason.UNLOADED_TO_CHUNK);
        assertFalse(DeliveryTransits.get(server).inTransit(golem.getUUID()), "no trip, no leg");

        // A second courier call places the chest again and links the new golem, replacing the
        // first one.
        DeliveryGolem courier = courier(server.overworld());
        // A target 3000 blocks away puts the destination far outside anything loaded, so unloading
        // mid-trip books a leg and advances the epoch to 1.
        courier.startTrip(box("Golem Far"), "Golem Far", new Vec3(3000, 64, 0));
        courier.remove(net.minecraft.world.entity.Entity.RemovalReason.UNLOADED_TO_CHUNK);
        assertTrue(DeliveryTransits.get(server).inTransit(courier.getUUID()));
        assertEquals(1, courier.epoch());
    }

    @Test
    void writesItsInfoOnABlankClipboardOnly() {
        MinecraftServer server = StandInMod.server(1000);
        ServerLevel level = server.overworld();
        DeliveryGolem golem = courier(level);
        DeliveryPackages.packages(chest(level, HOME)).setItem(0, box("Golem Zed"));
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "Ana"), ClientInformation.createDefault());
        ItemStack clipboard = AllItems.CLIPBOARD.asStack();
        player.setItemInHand(InteractionHand.MAIN_HAND, clipboard);

        golem.interact(player, InteractionHand.MAIN_HAND);
        ClipboardContent written = clipboard.get(AllDataComponents.CLIPBOARD_CONTENT);
        assertEquals(ClipboardOverrides.ClipboardType.WRITTEN, written.type());
        // The first page must carry the waiting count, 1 here from the single package in rack
        // storage.
        assertTrue(written.pages().get(0).stream().anyMatch(e -> e.text().getString().equals("Packages waiting: 1")));
        // A second package would change the count to 2, so an unchanged clipboard proves the
        // written one was left alone.
        DeliveryPackages.packages(chest(level, HOME)).setItem(1, box("Golem Zoe"));
        golem.interact(player, InteractionHand.MAIN_HAND);
        assertEquals(written, clipboard.get(AllDataComponents.CLIPBOARD_CONTENT), "a written clipboard is left as it is");
    }

    @Test
    void theRendererShowsThePackagesOnTheRack() {
        MinecraftServer server = StandInMod.server(1000);
        DeliveryGolem golem = courier(server.overworld());
        var context = new net.minecraft.client.renderer.entity.EntityRendererProvider.Context(
            net.minecraft.client.model.geom.EntityModelSet.vanilla().withLayers(java.util.Map.of(DeliveryGolemModel.LAYER, DeliveryGolemModel.createBodyLayer())));
        DeliveryGolemRenderer renderer = new DeliveryGolemRenderer(context);
        // The rack's package part is read from the model tree; setupAnim toggles its visible flag,
        // so each check must follow a setupAnim.
        var pacote = renderer.getModel().root().getChild("body").getChild("rack").getChild("pacote");

        golem.startTrip(box("Golem A"), "Golem A", golem.position());
        var state = renderer.createRenderState(golem, 0);
        renderer.getModel().setupAnim(state);
        // One package on the rack shows the first package part and hides the second.
        assertTrue(pacote.visible);
        assertFalse(pacote.getChild("pacote_2").visible);
        assertNull(((DeliveryGolemRenderer.State) state).boat);

        // Ending the return empties the rack, so the package part is hidden again.
        golem.finishReturn();
        renderer.getModel().setupAnim(renderer.createRenderState(golem, 0));
        assertFalse(pacote.visible);
    }
}
