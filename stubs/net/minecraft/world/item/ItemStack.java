// Stand-in for the game's item stack: an item, a count and a patch of data components over the
// item's defaults.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.UnaryOperator;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    /** An item id, a count and the persistent components of the patch ("!id" marks a removed one). */
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(ItemStack stack, DynamicOps<T> ops, T prefix) {
            if (stack.isEmpty())
                return DataResult.error(() -> "Empty ItemStack not allowed");
            Map<String, T> map = new LinkedHashMap<>();
            map.put("id", ops.createString(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()));
            map.put("count", ops.createInt(stack.getCount()));
            Map<String, T> components = new LinkedHashMap<>();
            for (Map.Entry<DataComponentType<?>, Object> e : stack.patch.entrySet()) {
                var id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey());
                if (id == null || e.getKey().isTransient())
                    continue;
                if (e.getValue() == REMOVED)
                    components.put("!" + id, ops.createMap(Map.of()));
                else
                    components.put(id.toString(), encodeComponent(e.getKey(), e.getValue(), ops));
            }
            if (!components.isEmpty())
                map.put("components", ops.createMap(components));
            return DataResult.success(ops.createMap(map));
        }

        @Override
        public <T> DataResult<Pair<ItemStack, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMapEntries(input).flatMap(map -> {
                T idTag = map.get("id");
                if (idTag == null)
                    return DataResult.error(() -> "No item id");
                Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(ops.getStringValue(idTag).getOrThrow()));
                if (item == null)
                    return DataResult.error(() -> "Unknown item " + idTag);
                // The count is taken as read; the game's codec accepts only 1 to 99 and no more
                // than the item's maximum stack size.
                int count = map.containsKey("count") ? ops.getNumberValue(map.get("count")).getOrThrow().intValue() : 1;
                ItemStack stack = new ItemStack(item, count);
                if (map.containsKey("components")) {
                    for (Map.Entry<String, T> e : ops.getMapEntries(map.get("components")).getOrThrow().entrySet()) {
                        boolean removed = e.getKey().startsWith("!");
                        DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(removed ? e.getKey().substring(1) : e.getKey()));
                        // An unknown component id is skipped, and a value that fails to parse is
                        // dropped silently; the game's codec fails the whole decode on either.
                        if (type == null)
                            continue;
                        if (removed)
                            stack.remove(type);
                        else
                            decodeComponent(stack, type, ops, e.getValue());
                    }
                }
                return DataResult.success(Pair.of(stack, input));
            });
        }
    };
    /** As CODEC, with the empty stack as an empty map. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(ItemStack stack, DynamicOps<T> ops, T prefix) {
            return stack.isEmpty() ? DataResult.success(ops.createMap(Map.of())) : CODEC.encode(stack, ops, prefix);
        }

        @Override
        public <T> DataResult<Pair<ItemStack, T>> decode(DynamicOps<T> ops, T input) {
            var map = ops.getMapEntries(input);
            // Any map without an id decodes as the empty stack; the game's optional codec takes
            // only an empty map as empty and fails on other maps lacking an id.
            if (map.result().isPresent() && !map.getOrThrow().containsKey("id"))
                return DataResult.success(Pair.of(EMPTY, input));
            return CODEC.decode(ops, input);
        }
    };
    /**
     * Sends the codec's data; the game's stream codec writes the count, item and component patch
     * directly in binary.
     */
    public static final net.minecraft.network.codec.StreamCodec<net.minecraft.network.RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC =
        net.minecraft.network.codec.ByteBufCodecs.fromCodec(OPTIONAL_CODEC);

    @SuppressWarnings("unchecked")
    private static <C, T> T encodeComponent(DataComponentType<C> type, Object value, DynamicOps<T> ops) {
        return type.codec().encodeStart(ops, (C) value).getOrThrow();
    }

    private static <C, T> void decodeComponent(ItemStack stack, DataComponentType<C> type, DynamicOps<T> ops, T value) {
        type.codec().parse(ops, value).result().ifPresent(v -> stack.set(type, v));
    }

    /** Marks a default component removed by the patch. */
    private static final Object REMOVED = new Object();

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> patch;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        // A null item gives an empty stack here; the game's constructor fails on null.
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

    public InteractionResult useOn(UseOnContext context) {
        // Passes straight to the item; the game also checks adventure-mode placing rules and
        // counts the use in the player's statistics.
        return getItem().useOn(context);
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

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    public net.minecraft.network.chat.Component getHoverName() {
        // Always the item's translated name; the game shows a custom name component first when the
        // stack has one.
        return net.minecraft.network.chat.Component.translatable(getItem().getDescriptionId());
    }

    /** Ticks of the pick-up pop animation; drawing only. */
    public void setPopTime(int ticks) {
    }

    /** Finishes using (eating) the stack; returns what is left in the hand. */
    public ItemStack finishUsingItem(net.minecraft.world.level.Level level, net.minecraft.world.entity.LivingEntity entity) {
        return getItem().finishUsingItem(this, level, entity);
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && !isDamageableItem();
    }

    public int getDamageValue() {
        // Neither getter nor setter clamps to the maximum damage; the game keeps the damage
        // between zero and getMaxDamage.
        Integer damage = get(DataComponents.DAMAGE);
        return damage == null ? 0 : damage;
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, damage));
    }

    public boolean isDamageableItem() {
        return has(DataComponents.MAX_DAMAGE);
    }

    /** The enchantment glint, shown where the glint override says so (the stand-in has no enchantments). */
    public boolean hasFoil() {
        return getOrDefault(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, false);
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

    /** Makes the target carry the source's component patch (the stand-in's in-place item exchange). */
    public static void copyComponentsInto(ItemStack source, ItemStack target) {
        target.patch.clear();
        target.patch.putAll(source.patch);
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
