// Stand-in for the game's basic stream codecs over netty byte buffers.
package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import io.netty.buffer.ByteBuf;

public final class ByteBufCodecs {
    private ByteBufCodecs() {}

    public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);

    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((buffer, value) -> {
        int v = value;
        while ((v & ~0x7F) != 0) {
            buffer.writeByte((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        buffer.writeByte(v);
    }, buffer -> {
        int value = 0;
        for (int shift = 0;; shift += 7) {
            byte b = buffer.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0)
                return value;
            if (shift >= 28)
                throw new IllegalArgumentException("VarInt too big");
        }
    });

    /**
     * No length cap here; the game's STRING_UTF8 limits strings to 32767 characters.
     */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buffer, value) -> {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        VAR_INT.encode(buffer, bytes.length);
        buffer.writeBytes(bytes);
    }, buffer -> {
        byte[] bytes = new byte[VAR_INT.decode(buffer)];
        buffer.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    });

    /** A length, then each element. */
    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return element -> StreamCodec.of((buffer, list) -> {
            VAR_INT.encode(buffer, list.size());
            for (V v : list)
                element.encode(buffer, v);
        }, buffer -> {
            int size = VAR_INT.decode(buffer);
            List<V> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++)
                list.add(element.decode(buffer));
            return list;
        });
    }

    /** Sends a value through its codec, written as JSON text. */
    public static <B extends ByteBuf, T> StreamCodec<B, T> fromCodec(Codec<T> codec) {
        // The game's fromCodec writes the value as an NBT tag through NbtOps, not as JSON text.
        return StreamCodec.of((buffer, value) -> STRING_UTF8.encode(buffer, codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow().toString()),
            buffer -> codec.parse(JsonOps.INSTANCE, JsonParser.parseString(STRING_UTF8.decode(buffer))).getOrThrow());
    }
}
