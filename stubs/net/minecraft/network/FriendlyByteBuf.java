// Stand-in for the game's packet buffer: a view of a netty buffer with the game's own encodings.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends io.netty.buffer.DuplicatedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    /** Seven bits a byte, low bits first; the top bit says another byte follows. */
    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35)
                throw new IllegalStateException("VarInt too big");
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0)
                return value;
        }
    }

    /** The UTF-8 bytes after their count; at most {@code maxLength} characters. */
    public FriendlyByteBuf writeUtf(String text, int maxLength) {
        if (text.length() > maxLength)
            throw new IllegalArgumentException("String too big (" + text.length() + " > " + maxLength + ")");
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String readUtf(int maxLength) {
        byte[] bytes = new byte[readVarInt()];
        readBytes(bytes);
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (text.length() > maxLength)
            throw new IllegalStateException("String too big (" + text.length() + " > " + maxLength + ")");
        return text;
    }
}
