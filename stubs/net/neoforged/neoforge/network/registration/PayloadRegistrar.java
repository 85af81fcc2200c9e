// Stand-in for the loader's payload registrar. There is no network: every registered payload keeps
// its codec and handler here, and a payload sent on the stand-in's single machine is handed to the
// handler of its direction at once, with the receiving player as context.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private record Registered<T extends CustomPacketPayload>(boolean toServer, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    private static final Map<CustomPacketPayload.Type<?>, Registered<?>> PAYLOADS = new ConcurrentHashMap<>();

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public String version() {
        return version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(type, new Registered<>(true, codec, handler));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(type, new Registered<>(false, codec, handler));
    }

    private PayloadRegistrar add(CustomPacketPayload.Type<?> type, Registered<?> registered) {
        if (PAYLOADS.putIfAbsent(type, registered) != null)
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
        return this;
    }

    /**
     * Hands the payload, after a trip through its codec, to the handler registered for it in that
     * direction; false when there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> boolean deliver(T payload, Player receiver, boolean toServer) {
        Registered<T> registered = (Registered<T>) PAYLOADS.get(payload.type());
        if (registered == null || registered.toServer() != toServer)
            return false;
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registered.codec().encode(buffer, payload);
        // The handler runs at once on the caller's thread, with a context that only returns the
        // receiver; NeoForge has no such static delivery and sends payloads over a real
        // connection.
        registered.handler().handle(registered.codec().decode(buffer), () -> receiver);
        return true;
    }
}
