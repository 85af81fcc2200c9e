// Stand-in for the game's byte buffer that carries registry access; a plain heap buffer here.
package net.minecraft.network;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;

public class RegistryFriendlyByteBuf extends UnpooledHeapByteBuf {
    public RegistryFriendlyByteBuf() {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }

    public RegistryFriendlyByteBuf writeVarInt(int value) {
        ByteBufCodecs.VAR_INT.encode(this, value);
        return this;
    }

    public int readVarInt() {
        return ByteBufCodecs.VAR_INT.decode(this);
    }

    /** At most {@code maxLength} characters. */
    public RegistryFriendlyByteBuf writeUtf(String text, int maxLength) {
        // A too long string throws IllegalArgumentException here, where the game's buffer throws
        // netty's EncoderException.
        if (text.length() > maxLength)
            throw new IllegalArgumentException("String too big (" + text.length() + " > " + maxLength + ")");
        ByteBufCodecs.STRING_UTF8.encode(this, text);
        return this;
    }

    public String readUtf(int maxLength) {
        String text = ByteBufCodecs.STRING_UTF8.decode(this);
        // The game's buffer throws netty's DecoderException instead.
        if (text.length() > maxLength)
            throw new IllegalStateException("String too big (" + text.length() + " > " + maxLength + ")");
        return text;
    }
}
