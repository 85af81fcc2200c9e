// Stand-in for the game's UUID codecs: CODEC as four ints, STRING_CODEC as the usual text form.
package net.minecraft.core;

import java.util.List;
import java.util.UUID;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public final class UUIDUtil {
    private UUIDUtil() {}

    public static final Codec<UUID> CODEC = Codec.INT.listOf().comapFlatMap(
        l -> l.size() == 4 ? DataResult.success(new UUID((long) l.get(0) << 32 | l.get(1) & 0xFFFFFFFFL, (long) l.get(2) << 32 | l.get(3) & 0xFFFFFFFFL))
            : DataResult.error(() -> "Not a UUID: " + l),
        u -> List.of((int) (u.getMostSignificantBits() >> 32), (int) u.getMostSignificantBits(),
            (int) (u.getLeastSignificantBits() >> 32), (int) u.getLeastSignificantBits()));

    public static final Codec<UUID> STRING_CODEC = Codec.STRING.comapFlatMap(s -> {
        try {
            return DataResult.success(UUID.fromString(s));
        } catch (IllegalArgumentException e) {
            return DataResult.error(() -> "Not a UUID: " + s);
        }
    }, UUID::toString);
}
