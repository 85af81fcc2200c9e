// Stand-in for the game's saved-data reader from a compound tag.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public class TagValueInput implements ValueInput {
    private final CompoundTag tag;

    private TagValueInput(CompoundTag tag) {
        this.tag = tag;
    }

    public static ValueInput create(ProblemReporter reporter, HolderLookup.Provider registries, CompoundTag tag) {
        // Ignores the reporter and the registries; the game reads through registry-aware ops and
        // reports problems to the reporter.
        return new TagValueInput(tag);
    }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        return tag.read(key, codec);
    }

    @Override
    public boolean getBooleanOr(String key, boolean fallback) {
        return tag.getBooleanOr(key, fallback);
    }

    @Override
    public int getIntOr(String key, int fallback) {
        return tag.getIntOr(key, fallback);
    }

    @Override
    public long getLongOr(String key, long fallback) {
        return tag.getLongOr(key, fallback);
    }

    @Override
    public float getFloatOr(String key, float fallback) {
        return tag.getFloatOr(key, fallback);
    }

    @Override
    public double getDoubleOr(String key, double fallback) {
        return tag.getDoubleOr(key, fallback);
    }

    @Override
    public String getStringOr(String key, String fallback) {
        return tag.getStringOr(key, fallback);
    }

    @Override
    public Optional<Integer> getInt(String key) {
        return tag.getInt(key);
    }

    @Override
    public Optional<String> getString(String key) {
        return tag.getString(key);
    }

    @Override
    public Optional<ValueInput> child(String key) {
        return tag.getCompound(key).map(TagValueInput::new);
    }

    @Override
    public ValueInput childOrEmpty(String key) {
        return new TagValueInput(tag.getCompoundOrEmpty(key));
    }
}
