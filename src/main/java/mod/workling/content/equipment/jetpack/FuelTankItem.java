/*
 * A fuel tank item whose contents live in the FUEL data component as one fluid stack of up to
 * CAPACITY. The static helpers fuel, setFuel, level and accepts read and write that component, and
 * the client model properties and the tooltip read it through them. The registered capability
 * Handler exposes the same component to fluid transfer, limited to fluids that map to a
 * JetpackEngine and turned into still fluids. Using the item on a water source fills it with
 * water.
 */
package mod.workling.content.equipment.jetpack;

import java.util.function.Consumer;

import mod.workling.AllDataComponents;
import mod.workling.foundation.fluid.FluidHelper;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.SimpleFluidContent;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.fluid.ItemAccessFluidHandler;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public class FuelTankItem extends Item {
    /**
     * Maximum stored amount, in the fluid stack's amount units; it is also the divisor in level.
     */
    public static final int CAPACITY = 10000;

    public FuelTankItem(Properties properties) {
        super(properties);
    }

    /** A copy of the stored fuel (empty if the tank holds nothing). */
    public static FluidStack fuel(ItemStack tank) {
        // A tank with no component reads as empty; the copy lets callers change the result without
        // touching the stack.
        return tank.getOrDefault(AllDataComponents.FUEL, SimpleFluidContent.EMPTY).copy();
    }

    public static void setFuel(ItemStack tank, FluidStack fuel) {
        // An empty stack removes the component rather than storing empty content, so an empty tank
        // carries no FUEL data.
        if (fuel.isEmpty()) tank.remove(AllDataComponents.FUEL);
        else tank.set(AllDataComponents.FUEL, SimpleFluidContent.copyOf(fuel));
    }

    /** 0 (empty) … 1 (full), read by the {@code fuel_level} range-select
     * model property. */
    public static float level(ItemStack tank) {
        // For example, 2500 stored gives 0.25; min keeps any amount above capacity at 1.
        return Math.min(1, fuel(tank).getAmount() / (float) CAPACITY);
    }

    /** Whether the tank takes this fluid: a fuel fluid, and the tank empty
     * or holding the same fluid. */
    public static boolean accepts(ItemStack tank, FluidStack fluid) {
        // A fluid counts as fuel only if JetpackEngine.forFuel finds an engine for it.
        if (fluid.isEmpty() || JetpackEngine.forFuel(fluid.getFluid()) == null) return false;
        FluidStack inside = fuel(tank);
        // isSame compares only the fluid, not the amount, so a partly filled tank still accepts
        // more of the same.
        return inside.isEmpty() || inside.getFluid().isSame(fluid.getFluid());
    }

    /**
     * Registers the fluid-item capability, handing out a {@link Handler} on
     * the FUEL data component.
     */
    public static void registerCapabilities(RegisterCapabilitiesEvent event, Item item) {
        // Each capability query builds a new Handler on the access it is given.
        event.registerItem(Capabilities.Fluid.ITEM, (stack, access) -> new Handler(access), item);
    }

    /**
     * Capability handler for the tank's single stored fluid, restricted to
     * fuel fluids in isValid. Works on the still variant of a fluid.
     */
    public static class Handler extends ItemAccessFluidHandler {
        public Handler(ItemAccess access) {
            // The base handler keeps its single tank in the FUEL component, capped at CAPACITY.
            super(access, AllDataComponents.FUEL, CAPACITY);
        }

        @Override
        public boolean isValid(int tank, FluidResource resource) {
            // The base rules still apply; an empty resource is let through, and any other must be
            // a fuel.
            return super.isValid(tank, resource)
                    && (resource.isEmpty() || JetpackEngine.forFuel(resource.getFluid()) != null);
        }

        /** The still fluid for storage, so flowing variants fill too. */
        private static FluidResource still(FluidResource resource) {
            if (resource.isEmpty()) return resource;
            Fluid still = FluidHelper.convertToStill(resource.getFluid());
            // Returns the same object when the fluid is already still.
            return still == resource.getFluid() ? resource : FluidResource.of(still);
        }

        @Override
        public int insert(int tank, FluidResource resource, int amount, TransactionContext context) {
            // Turning both insert and extract requests into still fluids lets a flowing variant
            // match a tank holding its still form.
            return super.insert(tank, still(resource), amount, context);
        }

        @Override
        public int extract(int tank, FluidResource resource, int amount, TransactionContext context) {
            return super.extract(tank, still(resource), amount, context);
        }
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        FluidStack inside = fuel(stack);
        // Goes on only when the tank is below capacity and either empty or holding water; a tank
        // holding 4000 of any other fluid returns PASS.
        if (inside.getAmount() >= CAPACITY || !(inside.isEmpty() || inside.getFluid().isSame(Fluids.WATER)))
            return InteractionResult.PASS;

        // A source-only ray trace, so flowing water doesn't count.
        BlockHitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.SOURCE_ONLY);
        if (hit.getType() != HitResult.Type.BLOCK) return InteractionResult.PASS;
        BlockPos pos = hit.getBlockPos();
        // Requires that the player may interact at that position and that the fluid there is
        // tagged as water.
        if (!level.mayInteract(player, pos) || !level.getFluidState(pos).is(FluidTags.WATER)) return InteractionResult.PASS;
        // Only the server changes the stack, while the sound and game event run on both sides.
        if (!level.isClientSide()) fillWithWater(stack);
        level.playSound(player, player.getX(), player.getY(), player.getZ(), SoundEvents.BUCKET_FILL, SoundSource.NEUTRAL, 1, 1);
        level.gameEvent(player, GameEvent.FLUID_PICKUP, pos);
        return InteractionResult.SUCCESS;
    }

    /** Fills the tank completely with water. */
    public static void fillWithWater(ItemStack tank) {
        // Overwrites the contents, so a tank holding 3000 water ends at CAPACITY.
        setFuel(tank, new FluidStack(Fluids.WATER, CAPACITY));
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> adder, TooltipFlag flag) {
        FluidStack inside = fuel(stack);
        if (inside.isEmpty()) {
            adder.accept(Component.translatable("workling.fuel_tank.empty", CAPACITY)
                    .withStyle(ChatFormatting.GRAY));
        } else {
            adder.accept(Component.translatable("workling.fuel_tank.contents", inside.getHoverName(), inside.getAmount(), CAPACITY)
                    .withStyle(ChatFormatting.GRAY));
            // The engine line appears only for a fluid that maps to an engine; its name is built
            // from the engine id through a translation key.
            JetpackEngine engine = JetpackEngine.forFuel(inside.getFluid());
            if (engine != null) {
                adder.accept(Component.translatable("workling.fuel_tank.engine", Component.translatable("item.workling." + engine.id + "_jetpack_engine"))
                        .withStyle(ChatFormatting.DARK_GRAY));
            }
        }
    }
}
