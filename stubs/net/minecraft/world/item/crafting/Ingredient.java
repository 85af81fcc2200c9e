// Stand-in for the game's recipe ingredient: item ids and item tags ("#namespace:path"), one or a
// list, any of which matches.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Predicate;

import com.mojang.serialization.Codec;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Codec<Ingredient> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(Ingredient ingredient, DynamicOps<T> ops, T prefix) {
            return DataResult.success(ingredient.entries.size() == 1 ? ops.createString(ingredient.entries.get(0))
                : ops.createList(ingredient.entries.stream().map(ops::createString)));
        }

        @Override
        public <T> DataResult<Pair<Ingredient, T>> decode(DynamicOps<T> ops, T input) {
            // An empty list or minecraft:air is accepted here, though the game's ingredient codec
            // rejects both.
            DataResult<List<String>> entries = ops.getStringValue(input).map(List::of);
            if (entries.result().isEmpty())
                entries = Codec.STRING.listOf().parse(ops, input);
            return entries.flatMap(list -> {
                for (String s : list)
                    if (!s.startsWith("#") && !BuiltInRegistries.ITEM.containsKey(Identifier.parse(s)))
                        return DataResult.error(() -> "Unknown item " + s);
                return DataResult.success(Pair.of(new Ingredient(list), input));
            });
        }
    };

    private final List<String> entries;

    private Ingredient(List<String> entries) {
        this.entries = List.copyOf(entries);
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack.isEmpty())
            return false;
        for (String entry : entries) {
            if (entry.startsWith("#") ? stack.is(TagKey.create(Registries.ITEM, Identifier.parse(entry.substring(1))))
                    : BuiltInRegistries.ITEM.getKey(stack.getItem()).equals(Identifier.parse(entry)))
                return true;
        }
        return false;
    }
}
