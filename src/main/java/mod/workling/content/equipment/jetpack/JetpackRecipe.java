package mod.workling.content.equipment.jetpack;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import mod.workling.content.equipment.backpack.PlayerBackpackItem;
import mod.workling.content.equipment.backpack.PlayerGear;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.minecraft.world.level.Level;

/**
 * Shaped crafting that carries the contents of a {@link PlayerBackpackItem} and a
 * {@link FuelTankItem} from the grid over into the crafted jetpack's inventory.
 */
public class JetpackRecipe extends ShapedRecipe {
    // Our own copies of the parent's private fields, for the codecs' getters.
    private final CommonInfo info;
    private final CraftingBookInfo book;
    private final ItemStackTemplate template;

    /**
     * Field order must match the constructor's parameter order. The result is read from the
     * "result" key.
     */
    public static final MapCodec<JetpackRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i
            .group(
                    Recipe.CommonInfo.MAP_CODEC.forGetter(r -> r.info),
                    CraftingBookInfo.MAP_CODEC.forGetter(r -> r.book),
                    ShapedRecipePattern.MAP_CODEC.forGetter(r -> r.pattern),
                    ItemStackTemplate.CODEC.fieldOf("result").forGetter(r -> r.template))
            .apply(i, JetpackRecipe::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, JetpackRecipe> STREAM_CODEC = StreamCodec.composite(
            Recipe.CommonInfo.STREAM_CODEC,
            r -> r.info,
            CraftingRecipe.CraftingBookInfo.STREAM_CODEC,
            r -> r.book,
            ShapedRecipePattern.STREAM_CODEC,
            r -> r.pattern,
            ItemStackTemplate.STREAM_CODEC,
            r -> r.template,
            JetpackRecipe::new);

    public static final RecipeSerializer<JetpackRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    public JetpackRecipe(
            CommonInfo info, CraftingBookInfo book, ShapedRecipePattern pattern, ItemStackTemplate result) {
        super(info, book, pattern, result);
        this.info = info;
        this.book = book;
        this.template = result;
    }

    // A grid whose contents cannot be carried over is no match.
    @Override
    public boolean matches(CraftingInput input, Level level) {
        // super.matches runs first, so contents only scans grids that already fit the pattern.
        // Rejecting here keeps assemble from producing an empty result for a matched grid.
        return super.matches(input, level) && contents(input) != null;
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        ItemStack result = super.assemble(input);
        NonNullList<ItemStack> contents = contents(input);
        if (contents == null) {
            return ItemStack.EMPTY;
        }
        // An all-empty list leaves the result's container component as the template gave it.
        if (contents.stream().anyMatch(s -> !s.isEmpty())) {
            result.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(contents));
        }
        return result;
    }

    /**
     * What the crafted jetpack starts with: the backpack's stacks in 24 slots, where stacks in
     * slots 22 and 23 that don't fit the jetpack there move to the first free slot below 22, and
     * the fuel tank goes into slot 23. Returns null when a stack has no free slot to move to or
     * slot 23 is already taken by the time the tank is placed.
     */
    static NonNullList<ItemStack> contents(CraftingInput input) {
        NonNullList<ItemStack> contents = NonNullList.withSize(24, ItemStack.EMPTY);

        ItemStack tank = ItemStack.EMPTY;
        // Only one item of the tank is used. With several tanks in the grid, the last one in grid
        // order wins.
        for (ItemStack stack : input.items()) {
            if (stack.getItem() instanceof FuelTankItem) {
                tank = stack.copyWithCount(1);
            } else if (stack.getItem() instanceof PlayerBackpackItem) {
                ItemContainerContents inventory = stack.get(DataComponents.CONTAINER);
                if (inventory != null) {
                    inventory.copyInto(contents);
                }
            }
        }
        // Slot 22 is handled before 23, so its stack takes the lowest free slot first. Slots are
        // checked against the jetpack as slot + 2, so 22 is checked as 24.
        for (int slot : List.of(Jetpack.ENGINE_CONTENT_INDEX, Jetpack.TANK_CONTENT_INDEX)) {
            ItemStack moved = contents.get(slot);
            // A stack the jetpack doesn't accept in this slot moves to the first free slot.
            if (!moved.isEmpty() && !Jetpack.fitsSlot(slot + PlayerGear.BACKPACK_FIRST, moved)) {
                int target = -1;
                for (int i = 0; i < Jetpack.ENGINE_CONTENT_INDEX && target < 0; i++) {
                    if (contents.get(i).isEmpty()) {
                        target = i;
                    }
                }
                if (target < 0) {
                    return null;
                }
                contents.set(target, moved);
                contents.set(slot, ItemStack.EMPTY);
            }
        }
        // The tank goes in after the moves, so a stack the jetpack accepts in slot 23 stays there
        // and blocks the tank.
        if (!tank.isEmpty()) {
            // The tank needs slot 23 free.
            if (!contents.get(Jetpack.TANK_CONTENT_INDEX).isEmpty()) {
                return null;
            }
            contents.set(Jetpack.TANK_CONTENT_INDEX, tank);
        }
        return contents;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RecipeSerializer<ShapedRecipe> getSerializer() {
        // SERIALIZER is typed for JetpackRecipe but the override demands ShapedRecipe, which
        // generics won't convert, hence the raw cast.
        return (RecipeSerializer<ShapedRecipe>) (RecipeSerializer) SERIALIZER;
    }
}
