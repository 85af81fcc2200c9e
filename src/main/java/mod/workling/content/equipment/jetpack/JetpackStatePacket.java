/*
 * Carries an entity id and an engine number to the client, where handling passes both to
 * JetpackClient.setFiring so the client knows which engine that entity is firing.
 */
package mod.workling.content.equipment.jetpack;

import io.netty.buffer.ByteBuf;

import mod.workling.AllPackets;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

/** Tells the client which engine the given entity is firing. */
public record JetpackStatePacket(int entityId, int engine) implements CustomPacketPayload {
    /**
     * Both ints are written as VarInts, entityId first, then engine; decoding reads them in the
     * same order and rebuilds the record through its constructor.
     */
    public static final StreamCodec<ByteBuf, JetpackStatePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, JetpackStatePacket::entityId,
            ByteBufCodecs.VAR_INT, JetpackStatePacket::engine,
            JetpackStatePacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return AllPackets.JETPACK_STATE.getType();
    }

    public void handle(Player player) {
        JetpackClient.setFiring(entityId, engine);
    }
}
