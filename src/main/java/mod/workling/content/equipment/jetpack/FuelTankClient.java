/*
 * Client-side item-model hooks for the fuel tank: a numeric property reporting how full it is, and
 * a tint source colouring it by the stored fuel. register adds both to the mod event bus under the
 * ids fuel_level and fuel_color, which are the names item models use to reach them.
 */
package mod.workling.content.equipment.jetpack;

import com.mojang.serialization.MapCodec;

import mod.workling.Workling;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterRangeSelectItemModelPropertyEvent;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jspecify.annotations.Nullable;

/**
 * Client-only item-model properties for the fuel tank.
 */
public final class FuelTankClient {
    private FuelTankClient() {
    }

    /** Fuel-tank fill level, read by the {@code fuel_level} range-select
     * property. */
    public record FuelLevel() implements RangeSelectItemModelProperty {
        /**
         * A unit codec, because the record has no fields to encode.
         */
        public static final MapCodec<FuelLevel> MAP_CODEC = MapCodec.unit(new FuelLevel());

        @Override
        public float get(ItemStack stack, @Nullable ClientLevel level, @Nullable ItemOwner owner, int seed) {
            // Delegates to FuelTankItem.level, so the value runs from 0 when empty to 1 when full;
            // the level, owner and seed are unused.
            return FuelTankItem.level(stack);
        }

        @Override
        public MapCodec<FuelLevel> type() {
            return MAP_CODEC;
        }
    }

    /** Tint from the stored fuel's {@link JetpackEngine#fuelColor}, grey
     * when empty or not a known fuel. */
    public record FuelColor() implements ItemTintSource {
        public static final MapCodec<FuelColor> MAP_CODEC = MapCodec.unit(new FuelColor());

        @Override
        public int calculate(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity owner) {
            FluidStack fuel = FuelTankItem.fuel(stack);
            JetpackEngine engine = fuel.isEmpty() ? null : JetpackEngine.forFuel(fuel.getFluid());
            // The OR forces a fully opaque alpha byte; an empty tank, or a fluid with no engine,
            // falls back to mid grey.
            return 0xFF000000 | (engine == null ? 0x808080 : engine.fuelColor);
        }

        @Override
        public MapCodec<FuelColor> type() {
            return MAP_CODEC;
        }
    }

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener((RegisterRangeSelectItemModelPropertyEvent e) ->
                e.register(Workling.asResource("fuel_level"), FuelLevel.MAP_CODEC));
        modEventBus.addListener((RegisterColorHandlersEvent.ItemTintSources e) ->
                e.register(Workling.asResource("fuel_color"), FuelColor.MAP_CODEC));
    }
}
