// Stand-in for the game's write view of saved data.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

public interface ValueOutput {
    <T> void store(String key, Codec<T> codec, T value);

    default <T> void storeNullable(String key, Codec<T> codec, T value) {
        if (value != null)
            store(key, codec, value);
    }

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putFloat(String key, float value);

    void putDouble(String key, double value);

    void putString(String key, String value);

    ValueOutput child(String key);

    void discard(String key);
}
