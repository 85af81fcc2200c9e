// Stand-in for the game's server-side player.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    /** The connection to the player's client; a mock player has none. */
    public net.minecraft.server.network.ServerGamePacketListenerImpl connection;
    private final java.util.List<Component> messages = new java.util.ArrayList<>();
    private final net.minecraft.server.PlayerAdvancements advancements = new net.minecraft.server.PlayerAdvancements();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation info) {
        // The client information is ignored, where the game's player keeps it as its settings.
        super(level, profile);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public net.minecraft.server.PlayerAdvancements getAdvancements() {
        return advancements;
    }

    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    @Override
    public void sendSystemMessage(Component message) {
        // The message is kept for receivedMessages instead of being sent to a client as in the
        // game, and chat and action-bar messages land in the same list.
        messages.add(message);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
    }

    /** Every message the player was shown, oldest first. */
    public java.util.List<Component> receivedMessages() {
        return messages;
    }

    /** The menu and the writer's extra data go to the player's client, through its connection. */
    @Override
    public java.util.OptionalInt openMenu(net.minecraft.world.MenuProvider provider,
            java.util.function.Consumer<net.minecraft.network.RegistryFriendlyByteBuf> extraDataWriter) {
        java.util.OptionalInt id = openMenu(provider);
        if (id.isPresent() && connection != null) {
            net.minecraft.network.RegistryFriendlyByteBuf data = new net.minecraft.network.RegistryFriendlyByteBuf();
            extraDataWriter.accept(data);
            connection.openScreen(containerMenu, provider.getDisplayName(), data);
        }
        return id;
    }

    public boolean setGameMode(net.minecraft.world.level.GameType mode, boolean fromCommand) {
        setGameMode(mode);
        return true;
    }
}
