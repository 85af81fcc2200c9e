// Stand-in for the game's server side of a player's connection. There is no network: a payload
// sent to the player, or received from it, goes straight to its registered handler; an opened menu
// goes straight to the client's screens, whose menu buttons come straight back.
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    /**
     * Ticks the player has spent off the ground, as counted for the flight kick. Private in the game;
     * public here because the mod's access transformer (META-INF/accesstransformer.cfg) opens it.
     */
    public int aboveGroundTickCount;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(CustomPacketPayload payload) {
        PayloadRegistrar.deliver(payload, player, false);
    }

    public void handleCustomPayload(CustomPacketPayload payload) {
        PayloadRegistrar.deliver(payload, player, true);
    }

    /**
     * The client opens the menu: it makes its own menu of the type from the extra data, over the
     * player's inventory, and shows it in the screen registered for the type (none without one); its
     * game mode then talks to this connection.
     */
    public void openScreen(AbstractContainerMenu menu, Component title, RegistryFriendlyByteBuf data) {
        openScreen(menu.getType(), menu.containerId, title, data);
    }

    private <T extends AbstractContainerMenu> void openScreen(MenuType<T> type, int containerId, Component title, RegistryFriendlyByteBuf data) {
        MenuScreens.getScreenFactory(type).ifPresent(factory -> {
            Minecraft minecraft = Minecraft.getInstance();
            minecraft.gameMode = new MultiPlayerGameMode(this);
            minecraft.setScreen(factory.create(type.create(containerId, player.getInventory(), data), player.getInventory(), title));
        });
    }

    /** A button of the open menu's screen: the menu takes it while it is still open and in reach. */
    public void handleContainerButtonClick(int containerId, int buttonId) {
        // Unlike the game, this does not refuse a spectator's click, and does not broadcast the
        // menu's changes after a click it accepts.
        if (player.containerMenu != null && player.containerMenu.containerId == containerId && player.containerMenu.stillValid(player))
            player.containerMenu.clickMenuButton(player, buttonId);
    }
}
