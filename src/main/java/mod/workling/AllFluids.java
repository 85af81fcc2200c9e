package mod.workling;

import java.util.function.BiFunction;
import java.util.function.Function;

import mod.workling.foundation.registry.BlockEntry;
import mod.workling.foundation.registry.FluidEntry;
import mod.workling.foundation.registry.ItemEntry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * The mod's fluids, each with its fluid type, source and flowing forms, bucket and liquid block.
 */
public class AllFluids {

    private static final DeferredRegister<FluidType> FLUID_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, Workling.ID);
    private static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, Workling.ID);

    /** The jetpack fuels, one for each engine but steam (which burns water). */
    public static final FluidEntry<BaseFlowingFluid.Flowing> LIQUID_GUNPOWDER = fluid("liquid_gunpowder");
    public static final FluidEntry<BaseFlowingFluid.Flowing> LIQUID_REDSTONE = fluid("liquid_redstone");
    public static final FluidEntry<BaseFlowingFluid.Flowing> MOLTEN_BLAZE = fluid("molten_blaze");
    public static final FluidEntry<BaseFlowingFluid.Flowing> SOUL_ESSENCE = fluid("soul_essence");
    /** Not a fuel: no engine burns it. */
    public static final FluidEntry<BaseFlowingFluid.Flowing> ADDITIVE = fluid("additive");

    static FluidEntry<BaseFlowingFluid.Flowing> fluid(String name) {
        return fluid(name, BaseFlowingFluid.Source::new, BaseFlowingFluid.Flowing::new, LiquidBlock::new);
    }

    /**
     * Registers a fluid under the name: its type, its source (the name) and flowing form
     * ({@code flowing_<name>}), its bucket ({@code <name>_bucket}) and its liquid block (the name),
     * built from the source. All forms share one set of properties.
     */
    static <T extends BaseFlowingFluid> FluidEntry<T> fluid(String name, Function<BaseFlowingFluid.Properties, ? extends BaseFlowingFluid> source,
            Function<BaseFlowingFluid.Properties, T> flowing, BiFunction<FlowingFluid, BlockBehaviour.Properties, ? extends LiquidBlock> block) {
        DeferredHolder<FluidType, FluidType> type = FLUID_TYPES.register(name, () -> new FluidType(FluidType.Properties.create()));
        DeferredHolder<Fluid, BaseFlowingFluid> still = DeferredHolder.create(Registries.FLUID, Workling.asResource(name));
        DeferredHolder<Fluid, T> moving = DeferredHolder.create(Registries.FLUID, Workling.asResource("flowing_" + name));
        ItemEntry<BucketItem> bucket = AllItems.item(name + "_bucket", p -> new BucketItem(still.get(), p.stacksTo(1)));
        BlockEntry<? extends LiquidBlock> liquid = AllBlocks.blockWithoutItem(name, p -> block.apply(still.get(), p.noCollision()));
        BaseFlowingFluid.Properties properties = new BaseFlowingFluid.Properties(type, still, moving).bucket(bucket).block(liquid);
        FLUIDS.register(name, () -> source.apply(properties));
        FLUIDS.register("flowing_" + name, () -> flowing.apply(properties));
        return new FluidEntry<>(moving);
    }

    public static void register(IEventBus modEventBus) {
        FLUID_TYPES.register(modEventBus);
        FLUIDS.register(modEventBus);
    }
}
