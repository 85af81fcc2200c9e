// Stand-in for the game's player-action packet: only its actions on a block, which the loader's
// left-click hook takes. The stand-in has no network.
package net.minecraft.network.protocol.game;

public final class ServerboundPlayerActionPacket {
    private ServerboundPlayerActionPacket() {}

    public enum Action {
        START_DESTROY_BLOCK, ABORT_DESTROY_BLOCK, STOP_DESTROY_BLOCK
    }
}
