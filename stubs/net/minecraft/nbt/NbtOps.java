// Stand-in for the game's NBT format operations.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {}

    /** Rewrites a value of one format in another. */
    public static <A, B> B convert(DynamicOps<A> from, DynamicOps<B> to, A input) {
        if (input == null || input.equals(from.empty()))
            return to.empty();
        var map = from.getMapEntries(input);
        if (map.isSuccess()) {
            Map<String, B> out = new LinkedHashMap<>();
            map.getOrThrow().forEach((k, v) -> out.put(k, convert(from, to, v)));
            return to.createMap(out);
        }
        var list = from.getList(input);
        if (list.isSuccess())
            return to.createList(list.getOrThrow().stream().map(v -> convert(from, to, v)));
        var string = from.getStringValue(input);
        if (string.isSuccess())
            return to.createString(string.getOrThrow());
        var bool = from.getBooleanValue(input);
        var number = from.getNumberValue(input);
        if (number.isSuccess())
            return to.createNumeric(number.getOrThrow());
        if (bool.isSuccess())
            return to.createBoolean(bool.getOrThrow());
        return to.empty();
    }

    @Override
    public Tag empty() {
        return EndTag.INSTANCE;
    }

    @Override
    public Tag createString(String value) {
        return StringTag.valueOf(value);
    }

    @Override
    public Tag createNumeric(Number value) {
        return NumericTag.valueOf(value);
    }

    @Override
    public Tag createBoolean(boolean value) {
        return NumericTag.valueOf((byte) (value ? 1 : 0));
    }

    @Override
    public Tag createList(Stream<Tag> values) {
        return new ListTag(values.collect(Collectors.toCollection(ArrayList::new)));
    }

    @Override
    public Tag createMap(Map<String, Tag> entries) {
        CompoundTag tag = new CompoundTag();
        entries.forEach((k, v) -> {
            if (v != EndTag.INSTANCE)
                tag.put(k, v);
        });
        return tag;
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input.asString().map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Not a string: " + input));
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input.asNumber().map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Not a number: " + input));
    }

    @Override
    public DataResult<Boolean> getBooleanValue(Tag input) {
        return getNumberValue(input).map(n -> n.byteValue() != 0);
    }

    @Override
    public DataResult<List<Tag>> getList(Tag input) {
        return input instanceof ListTag l ? DataResult.success(List.copyOf(l)) : DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Map<String, Tag>> getMapEntries(Tag input) {
        if (!(input instanceof CompoundTag c))
            return DataResult.error(() -> "Not a map: " + input);
        Map<String, Tag> out = new LinkedHashMap<>();
        for (String key : c.keySet())
            out.put(key, c.get(key));
        return DataResult.success(out);
    }
}
