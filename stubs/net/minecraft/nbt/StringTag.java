// Stand-in for the game's string NBT tag.
package net.minecraft.nbt;

import java.util.Optional;

/**
 * toString is the record's default form, StringTag[value=...], not the quoted text the game's
 * string tag prints.
 */
public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String value) {
        return new StringTag(value);
    }

    @Override
    public byte getId() {
        return 8;
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public Optional<String> asString() {
        return Optional.of(value);
    }
}
