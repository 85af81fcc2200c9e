// Stand-in for catnip's NBT helpers: lists of compounds written from and read into collections, and
// block positions read back.
package net.createmod.catnip.api.nbt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public final class NBTHelper {
    private NBTHelper() {}

    public static <T> ListTag writeCompoundList(Collection<T> list, Function<T, CompoundTag> serializer) {
        ListTag tag = new ListTag();
        for (T t : list)
            tag.add(serializer.apply(t));
        return tag;
    }

    public static <T> List<T> readCompoundList(ListTag list, Function<CompoundTag, T> deserializer) {
        List<T> out = new ArrayList<>();
        iterateCompoundList(list, c -> out.add(deserializer.apply(c)));
        return out;
    }

    public static void iterateCompoundList(ListTag list, Consumer<CompoundTag> consumer) {
        for (int i = 0; i < list.size(); i++)
            consumer.accept(list.getCompoundOrEmpty(i));
    }

    /** The position stored under the key, or the origin when there is none. */
    public static BlockPos readBlockPos(CompoundTag tag, String key) {
        return tag.read(key, BlockPos.CODEC).orElse(BlockPos.ZERO);
    }
}
