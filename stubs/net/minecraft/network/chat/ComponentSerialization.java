// Stand-in for the game's component codec: a component is saved as its plain text.
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;

public final class ComponentSerialization {
    private ComponentSerialization() {}

    /**
     * A translatable component comes back as a literal of its resolved text.
     */
    public static final Codec<Component> CODEC = Codec.STRING.xmap(Component::literal, Component::getString);
}
