/*
 * Lists the mod's network packets as enum constants. Each holds a payload type whose id is its
 * lowercased name, such as workling:jetpack_input. register binds each type to its payload codec
 * and to a handler on the side that receives it, once the loader fires the payload registration
 * event.
 */
package mod.workling;

import java.util.Locale;

import mod.workling.content.equipment.jetpack.JetpackInputPacket;
import mod.workling.content.equipment.jetpack.JetpackStatePacket;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The mod's packets, each with its payload type id.
 */
public enum AllPackets {
    /** Client to server: the jetpack keys held. */
    JETPACK_INPUT,
    /** Server to client: the engine a player is firing. */
    JETPACK_STATE;

    private final CustomPacketPayload.Type<?> type = new CustomPacketPayload.Type<>(Workling.asResource(name().toLowerCase(Locale.ROOT)));

    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> CustomPacketPayload.Type<T> getType() {
        // Unchecked: the caller picks T, which must be the payload class the constant was
        // registered with.
        return (CustomPacketPayload.Type<T>) type;
    }

    /** Registers each packet with its codec and the handler on its receiving side. */
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(JETPACK_INPUT.<JetpackInputPacket>getType(), JetpackInputPacket.STREAM_CODEC,
            (packet, context) -> packet.handle((ServerPlayer) context.player()));
        registrar.playToClient(JETPACK_STATE.<JetpackStatePacket>getType(), JetpackStatePacket.STREAM_CODEC,
            (packet, context) -> packet.handle(context.player()));
    }
}
