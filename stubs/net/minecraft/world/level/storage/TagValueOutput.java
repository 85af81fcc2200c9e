// Stand-in for the game's saved-data writer into a compound tag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.util.ProblemReporter;

public class TagValueOutput implements ValueOutput {
    private final CompoundTag tag;

    private TagValueOutput(CompoundTag tag) {
        this.tag = tag;
    }

    public static TagValueOutput createWithContext(ProblemReporter reporter, HolderLookup.Provider registries) {
        // The registries are ignored, so values are encoded with plain NBT ops, just as in
        // createWithoutContext.
        return new TagValueOutput(new CompoundTag());
    }

    public static TagValueOutput createWithoutContext(ProblemReporter reporter) {
        return new TagValueOutput(new CompoundTag());
    }

    public CompoundTag buildResult() {
        return tag;
    }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        // A value that fails to encode throws here; the game reports it to the problem reporter
        // and writes nothing.
        tag.put(key, codec.encodeStart(NbtOps.INSTANCE, value).getOrThrow());
    }

    @Override
    public void putBoolean(String key, boolean value) {
        tag.putBoolean(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        tag.putInt(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        tag.putLong(key, value);
    }

    @Override
    public void putFloat(String key, float value) {
        tag.putFloat(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        tag.putDouble(key, value);
    }

    @Override
    public void putString(String key, String value) {
        tag.putString(key, value);
    }

    @Override
    public ValueOutput child(String key) {
        CompoundTag child = new CompoundTag();
        tag.put(key, child);
        return new TagValueOutput(child);
    }

    @Override
    public void discard(String key) {
        tag.remove(key);
    }
}
