// Stand-in for the loader's immutable fluid content, as kept in a data component.
package net.neoforged.neoforge.fluids;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class SimpleFluidContent {
    public static final SimpleFluidContent EMPTY = new SimpleFluidContent(Fluids.EMPTY, 0);
    /**
     * Only the fluid id and amount are written, unlike NeoForge, whose content wraps a whole fluid
     * stack and also saves and sends its data components.
     */
    public static final Codec<SimpleFluidContent> CODEC = RecordCodecBuilder.create(i -> i.group(
        Codec.STRING.xmap(s -> BuiltInRegistries.FLUID.getValue(Identifier.parse(s)), f -> BuiltInRegistries.FLUID.getKey(f).toString())
            .fieldOf("id").forGetter(c -> c.fluid),
        Codec.INT.fieldOf("amount").forGetter(c -> c.amount)
    ).apply(i, SimpleFluidContent::new));
    public static final net.minecraft.network.codec.StreamCodec<net.minecraft.network.RegistryFriendlyByteBuf, SimpleFluidContent> STREAM_CODEC =
        net.minecraft.network.codec.ByteBufCodecs.fromCodec(CODEC);

    private final Fluid fluid;
    private final int amount;

    private SimpleFluidContent(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public static SimpleFluidContent copyOf(FluidStack stack) {
        return stack.isEmpty() ? EMPTY : new SimpleFluidContent(stack.getFluid(), stack.getAmount());
    }

    public FluidStack copy() {
        return isEmpty() ? FluidStack.EMPTY : new FluidStack(fluid, amount);
    }

    public boolean isEmpty() {
        return fluid == Fluids.EMPTY || amount <= 0;
    }

    public Fluid getFluid() {
        return fluid;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SimpleFluidContent c && c.fluid == fluid && c.amount == amount;
    }

    @Override
    public int hashCode() {
        return fluid.hashCode() * 31 + amount;
    }
}
