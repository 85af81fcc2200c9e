/*
 * Builds and registers the mod's fluids. Each call to the generic builder does three things in
 * order. It reserves holders for a still and a flowing fluid. It registers a fluid type, a liquid
 * block and a bucket item, whose suppliers resolve those holders later. It then registers both
 * fluids over one shared properties object. The three deferred registers fill only once register
 * adds them to the mod event bus, and every supplier runs then, not when the static fields are
 * built.
 */
package mod.workling;

import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import mod.workling.content.fluids.voidEssence.VoidEssenceBlock;
import mod.workling.content.fluids.voidEssence.VoidEssenceFluid;
import mod.workling.foundation.registry.FluidEntry;
import mod.workling.foundation.registry.ItemEntry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.level.block.Block;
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
 * The mod's fluids. Each has a fluid type, a still and a flowing fluid, a liquid block (registered
 * without a block item) and a bucket.
 */
public class AllFluids {

    /**
     * Declared before the entry fields, because static fields initialize in textual order and the
     * builder calls below would otherwise find these registers null.
     */
    private static final DeferredRegister<FluidType> FLUID_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, Workling.ID);
    private static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, Workling.ID);
    private static final DeferredRegister<Block> FLUID_BLOCKS = DeferredRegister.create(Registries.BLOCK, Workling.ID);

    public static final FluidEntry<VoidEssenceFluid.Flowing> VOID_ESSENCE = fluid("void_essence",
        VoidEssenceFluid.Source::new, VoidEssenceFluid.Flowing::new, VoidEssenceBlock::new,
        properties -> properties.tickRate(VoidEssenceFluid.TICK_RATE));
    /** The jetpack fuels, one for each engine but steam (which burns water). */
    public static final FluidEntry<BaseFlowingFluid.Flowing> LIQUID_GUNPOWDER = fluid("liquid_gunpowder");
    public static final FluidEntry<BaseFlowingFluid.Flowing> LIQUID_REDSTONE = fluid("liquid_redstone");
    public static final FluidEntry<BaseFlowingFluid.Flowing> MOLTEN_BLAZE = fluid("molten_blaze");
    public static final FluidEntry<BaseFlowingFluid.Flowing> SOUL_ESSENCE = fluid("soul_essence");
    /** Not a fuel: no engine burns it. */
    public static final FluidEntry<BaseFlowingFluid.Flowing> ADDITIVE = fluid("additive");

    /** A plain fluid: the loader's source and flowing forms, a plain liquid block. */
    private static FluidEntry<BaseFlowingFluid.Flowing> fluid(String name) {
        // For "molten_blaze" this registers the fluid type and block workling:molten_blaze, the
        // fluids workling:molten_blaze and workling:flowing_molten_blaze, and the item
        // workling:molten_blaze_bucket; the identity operator leaves the properties exactly as the
        // builder set them.
        return fluid(name, BaseFlowingFluid.Source::new, BaseFlowingFluid.Flowing::new, LiquidBlock::new, UnaryOperator.identity());
    }

    private static <F extends BaseFlowingFluid> FluidEntry<F> fluid(String name,
            Function<BaseFlowingFluid.Properties, ? extends BaseFlowingFluid> source,
            Function<BaseFlowingFluid.Properties, F> flowing,
            BiFunction<FlowingFluid, BlockBehaviour.Properties, ? extends LiquidBlock> block,
            UnaryOperator<BaseFlowingFluid.Properties> configure) {
        // The fluids are held before they are registered, since their properties name each other.
        DeferredHolder<Fluid, BaseFlowingFluid> still = DeferredHolder.create(Registries.FLUID, Workling.asResource(name));
        // This key must equal the name the flowing fluid is registered under below, or the holder
        // would never bind to an entry.
        DeferredHolder<Fluid, F> moving = DeferredHolder.create(Registries.FLUID, Workling.asResource("flowing_" + name));
        DeferredHolder<FluidType, FluidType> type = FLUID_TYPES.register(name, () -> new FluidType(FluidType.Properties.create()));
        // The block and bucket suppliers call still.get() only when their registries fill, so the
        // still fluid need not exist while this builder runs.
        DeferredHolder<Block, LiquidBlock> liquid = FLUID_BLOCKS.register(name, () -> block.apply(still.get(), BlockBehaviour.Properties.of()));
        ItemEntry<BucketItem> bucket = AllItems.item(name + "_bucket", p -> new BucketItem(still.get(), p.stacksTo(1)));
        // Source and flowing forms share this one object, so both name the same type, bucket and
        // block; configure runs last and can change any of it, as void essence does with its tick
        // rate.
        BaseFlowingFluid.Properties properties = configure.apply(new BaseFlowingFluid.Properties(type, still, moving).bucket(bucket).block(liquid));
        FLUIDS.register(name, () -> source.apply(properties));
        FLUIDS.register("flowing_" + name, () -> flowing.apply(properties));
        // The entry wraps the flowing holder, which is why the type parameter F is the flowing
        // class.
        return new FluidEntry<>(moving);
    }

    /**
     * Calling this initializes the class first, so every entry field has already added its
     * suppliers before the registers join the bus.
     */
    public static void register(IEventBus modEventBus) {
        FLUID_TYPES.register(modEventBus);
        FLUIDS.register(modEventBus);
        FLUID_BLOCKS.register(modEventBus);
    }
}
