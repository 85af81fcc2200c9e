// Stand-in for the loader's event fired when a player touches an item entity it may pick up.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public abstract class ItemEntityPickupEvent extends Event {
    private final Player player;
    private final ItemEntity item;

    protected ItemEntityPickupEvent(Player player, ItemEntity item) {
        this.player = player;
        this.item = item;
    }

    public Player getPlayer() {
        return player;
    }

    public ItemEntity getItemEntity() {
        return item;
    }

    /** Before the item goes into the inventory. */
    public static class Pre extends ItemEntityPickupEvent {
        /**
         * Offers no way to allow or deny the pickup, which NeoForge's Pre event has through
         * setCanPickup.
         */
        public Pre(Player player, ItemEntity item) {
            super(player, item);
        }
    }
}
