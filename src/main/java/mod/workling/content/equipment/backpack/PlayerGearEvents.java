/*
 * Connects game events to PlayerGear. After each server player's tick it enforces the slot rules
 * and then feeds the player from the pack. Before a pickup it first tries to put a picked-up
 * backpack on the player's back, else tops up the worn pack, inside PlayerGear.collecting.
 * Client-side players are skipped in both handlers.
 */
package mod.workling.content.equipment.backpack;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The server side of the gear: every player tick keeps each gear slot to what it may hold and
 * feeds a hungry player from the worn pack; a picked-up backpack goes on an empty back, and other
 * picked-up items first top up their stacks in the inventory and the worn pack.
 */
@EventBusSubscriber
public final class PlayerGearEvents {
    private PlayerGearEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // The instance check keeps client-side players out.
        if (event.getEntity() instanceof ServerPlayer player) {
            PlayerGear.enforce(player);
            PlayerGear.autoEat(player);
        }
    }

    @SubscribeEvent
    public static void onPickup(ItemEntityPickupEvent.Pre event) {
        // Nothing here cancels the event, so the normal pickup always follows with whatever
        // remains.
        Player player = event.getPlayer();
        ItemEntity item = event.getItemEntity();
        // This one stack object is passed to both gear calls; because of ||, topUpBackpack runs
        // only when the item was not worn as a backpack.
        ItemStack stack = item.getItem();
        // What is left of the stack is picked up as usual. The loader fires this before the game checks
        // the pickup delay and whom the item is meant for, so an item the player may not pick up yet is
        // left alone.
        if (!player.level().isClientSide() && !item.hasPickUpDelay() && (item.target == null || item.target.equals(player.getUUID())))
            PlayerGear.collecting(() -> PlayerGear.wearPickedUpBackpack(player, stack) || PlayerGear.topUpBackpack(player, stack) > 0);
    }
}
