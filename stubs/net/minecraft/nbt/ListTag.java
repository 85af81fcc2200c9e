// Stand-in for the game's list NBT tag.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class ListTag extends java.util.AbstractList<Tag> implements Tag {
    private final List<Tag> list;

    public ListTag() {
        this(new ArrayList<>());
    }

    public ListTag(List<Tag> list) {
        this.list = list;
    }

    @Override
    public byte getId() {
        return 9;
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public Tag set(int index, Tag tag) {
        return list.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        return list.remove(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    public CompoundTag getCompoundOrEmpty(int index) {
        return index >= 0 && index < size() && get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public Optional<CompoundTag> getCompound(int index) {
        return index >= 0 && index < size() && get(index) instanceof CompoundTag c ? Optional.of(c) : Optional.empty();
    }

    public String getStringOr(int index, String fallback) {
        return index >= 0 && index < size() ? get(index).asString().orElse(fallback) : fallback;
    }

    @Override
    public ListTag copy() {
        List<Tag> copy = new ArrayList<>();
        for (Tag tag : list)
            copy.add(tag.copy());
        return new ListTag(copy);
    }

    @Override
    public Optional<ListTag> asList() {
        return Optional.of(this);
    }
}
