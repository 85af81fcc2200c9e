// Stand-in for the game's read view of saved data.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;

public interface ValueInput {
    <T> Optional<T> read(String key, Codec<T> codec);

    boolean getBooleanOr(String key, boolean fallback);

    int getIntOr(String key, int fallback);

    long getLongOr(String key, long fallback);

    float getFloatOr(String key, float fallback);

    double getDoubleOr(String key, double fallback);

    String getStringOr(String key, String fallback);

    Optional<Integer> getInt(String key);

    Optional<String> getString(String key);

    Optional<ValueInput> child(String key);

    ValueInput childOrEmpty(String key);
}
