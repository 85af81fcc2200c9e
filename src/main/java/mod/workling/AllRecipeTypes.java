/*
 * Declares the mod's recipe types as enum constants, each creating its type from its lowercased
 * name, and registers them along with the jetpack serializer. The nested holder class initializes
 * only when register first touches it. Its static block then registers every constant's type and
 * the serializer.
 */
package mod.workling;

import java.util.Locale;

import mod.workling.content.equipment.jetpack.JetpackRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's recipe types, and the serializer of its jetpack crafting recipe ({@code workling:jetpack}).
 */
public enum AllRecipeTypes {
    DEPLOYING,
    PRESSING;

    /**
     * DEPLOYING gets workling:deploying; this single instance is both what getType returns and
     * what gets registered.
     */
    private final RecipeType<?> type = RecipeType.simple(Workling.asResource(name().toLowerCase(Locale.ROOT)));

    public RecipeType<?> getType() {
        return type;
    }

    public static void register(IEventBus modEventBus) {
        Registers.TYPES.register(modEventBus);
        Registers.SERIALIZERS.register(modEventBus);
    }

    /** Apart from the enum, whose constants exist before its static fields. */
    private static final class Registers {
        static final DeferredRegister<RecipeType<?>> TYPES = DeferredRegister.create(Registries.RECIPE_TYPE, Workling.ID);
        static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(Registries.RECIPE_SERIALIZER, Workling.ID);

        static {
            // The registered name equals the id given to RecipeType.simple, and the supplier
            // returns the enum's own instance, so lookups by id and by constant agree.
            for (AllRecipeTypes type : values())
                TYPES.register(type.name().toLowerCase(Locale.ROOT), type::getType);
            SERIALIZERS.register("jetpack", () -> JetpackRecipe.SERIALIZER);
        }
    }
}
