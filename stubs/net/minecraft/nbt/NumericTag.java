// Stand-in for the game's numeric NBT tags: one record for every number type, keeping its kind.
package net.minecraft.nbt;

import java.util.Optional;

/**
 * toString is the record's default form, such as NumericTag[value=1], not the SNBT text like 1b or
 * 1.0f that the game's numeric tags print.
 */
public record NumericTag(Number value) implements Tag {
    public static NumericTag valueOf(Number value) {
        return new NumericTag(value);
    }

    @Override
    public byte getId() {
        if (value instanceof Byte)
            return 1;
        if (value instanceof Short)
            return 2;
        if (value instanceof Integer)
            return 3;
        if (value instanceof Long)
            return 4;
        return (byte) (value instanceof Float ? 5 : 6);
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public Optional<Number> asNumber() {
        return Optional.of(value);
    }
}
