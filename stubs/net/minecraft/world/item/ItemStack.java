// Stand-in for the game's item stack: an item, a count and a patch of data components over the
// item's defaults.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.UnaryOperator;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    /** Marks a default component removed by the patch. */
    private static final Object REMOVED = new Object();

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> patch;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item == null ? null : item.asItem(), count, new HashMap<>());
    }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> patch) {
        this.item = item;
        this.count = count;
        this.patch = patch;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY)
            this.count = count;
    }

    public void grow(int n) {
        setCount(count + n);
    }

    public void shrink(int n) {
        grow(-n);
    }

    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, new HashMap<>(patch));
    }

    public ItemStack copyWithCount(int n) {
        if (isEmpty())
            return EMPTY;
        ItemStack copy = copy();
        copy.setCount(n);
        return copy;
    }

    public ItemStack copyAndClear() {
        ItemStack copy = copy();
        setCount(0);
        return copy;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return BuiltInRegistries.ITEM.isIn(tag, getItem());
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && !isDamageableItem();
    }

    public boolean isDamageableItem() {
        return has(DataComponents.MAX_DAMAGE);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        if (isEmpty())
            return null;
        Object value = patch.containsKey(type) ? patch.get(type) : item.components.get(type);
        return value == REMOVED ? null : (T) value;
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        T old = get(type);
        if (value == null)
            remove(type);
        else if (Objects.equals(value, item.components.get(type)))
            patch.remove(type);
        else
            patch.put(type, value);
        return old;
    }

    public <T> T update(DataComponentType<T> type, T fallback, UnaryOperator<T> update) {
        return set(type, update.apply(getOrDefault(type, fallback)));
    }

    public <T> T remove(DataComponentType<? extends T> type) {
        T old = get(type);
        if (item != null && item.components.containsKey(type))
            patch.put(type, REMOVED);
        else
            patch.remove(type);
        return old;
    }

    public boolean isComponentsPatchEmpty() {
        return patch.isEmpty();
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem()))
            return false;
        return a.isEmpty() && b.isEmpty() || a.patch.equals(b.patch);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
