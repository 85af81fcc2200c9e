// Stand-in for the loader's item tooltip event: the lines of an item's tooltip, as they are built.
package net.neoforged.neoforge.event.entity.player;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public class ItemTooltipEvent extends Event {
    private final ItemStack stack;
    private final Player player;
    private final List<Component> toolTip;

    /**
     * Takes no tooltip flags or context, which NeoForge's event also carries.
     */
    public ItemTooltipEvent(ItemStack stack, Player player, List<Component> toolTip) {
        this.stack = stack;
        this.player = player;
        this.toolTip = toolTip;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    /** The player looking, or null outside a world. */
    public Player getEntity() {
        return player;
    }

    public List<Component> getToolTip() {
        return toolTip;
    }
}
