/*
 * Sends the client's jump and shift holds to the server. There, handle stores them through
 * setInput as bits that the server flight tick reads to decide the mode and burn fuel.
 */
package mod.workling.content.equipment.jetpack;

import io.netty.buffer.ByteBuf;

import mod.workling.AllPackets;

import net.createmod.catnip.api.network.SelfHandlingPayload;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/** Client -> server: the current jump/shift holds for the jetpack. */
public record JetpackInputPacket(boolean jump, boolean shift) implements SelfHandlingPayload {
    /**
     * Writes jump, then shift, as booleans, and reads them back in the same order.
     */
    public static final StreamCodec<ByteBuf, JetpackInputPacket> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.BOOL, JetpackInputPacket::jump,
        ByteBufCodecs.BOOL, JetpackInputPacket::shift,
        JetpackInputPacket::new);

    @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return AllPackets.JETPACK_INPUT.getType();
    }

    /**
     * Only records the keys; fuel is burned later, in the player tick.
     */
    @Override public void handle(ServerPlayer player) {
        Jetpack.setInput(player, jump, shift);
    }
}
