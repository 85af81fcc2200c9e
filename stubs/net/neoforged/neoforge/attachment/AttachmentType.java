// Stand-in for the loader's data attachment type: a default value, how it saves, whether it is
// copied on death and the stream codec that syncs it.
package net.neoforged.neoforge.attachment;

import java.util.function.BiPredicate;
import java.util.function.Supplier;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;

public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private final MapCodec<T> serializer;
    private final boolean copyOnDeath;
    private final StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec;
    private final BiPredicate<IAttachmentHolder, ServerPlayer> syncTo;

    private AttachmentType(Builder<T> builder) {
        this.defaultValue = builder.defaultValue;
        this.serializer = builder.serializer;
        this.copyOnDeath = builder.copyOnDeath;
        this.syncCodec = builder.syncCodec;
        this.syncTo = builder.syncTo;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        return new Builder<>(defaultValue);
    }

    public T create() {
        return defaultValue.get();
    }

    public MapCodec<T> serializer() {
        return serializer;
    }

    public boolean copyOnDeath() {
        return copyOnDeath;
    }

    public StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec() {
        return syncCodec;
    }

    /** Whether the holder's value is sent to this player. */
    public boolean syncsTo(IAttachmentHolder holder, ServerPlayer player) {
        return syncCodec != null && syncTo.test(holder, player);
    }

    public static final class Builder<T> {
        private final Supplier<T> defaultValue;
        private MapCodec<T> serializer;
        private boolean copyOnDeath;
        private StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec;
        private BiPredicate<IAttachmentHolder, ServerPlayer> syncTo;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Builder<T> serialize(MapCodec<T> serializer) {
            this.serializer = serializer;
            return this;
        }

        public Builder<T> copyOnDeath() {
            // No serializer is needed here, unlike the loader's copyOnDeath, which throws
            // IllegalStateException when none was set first.
            this.copyOnDeath = true;
            return this;
        }

        public Builder<T> sync(BiPredicate<IAttachmentHolder, ServerPlayer> syncTo, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
            this.syncTo = syncTo;
            this.syncCodec = codec;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
