// Stand-in for the game's fluid state.
package net.minecraft.world.level.material;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateHolder;
import net.minecraft.world.level.block.state.properties.Property;

public final class FluidState extends StateHolder<Fluid, FluidState> {
    public FluidState(Fluid owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    public Fluid getType() {
        return owner;
    }

    public boolean isEmpty() {
        return owner.isEmpty();
    }

    public boolean isSource() {
        return owner.isSource(this);
    }

    public int getAmount() {
        return owner.getAmount(this);
    }

    public float getOwnHeight() {
        return owner.getOwnHeight(this);
    }

    /** The surface height within the block: full under the same fluid, else the fluid's own height. */
    public float getHeight(net.minecraft.world.level.BlockGetter level, BlockPos pos) {
        return level.getFluidState(pos.above()).getType().isSame(getType()) ? 1.0F : getOwnHeight();
    }

    public boolean is(TagKey<Fluid> tag) {
        return BuiltInRegistries.FLUID.isIn(tag, owner);
    }

    public boolean is(Fluid fluid) {
        return owner == fluid;
    }

    public boolean isSourceOfType(Fluid fluid) {
        return owner == fluid && isSource();
    }

    public BlockState createLegacyBlock() {
        return owner.createLegacyBlock(this);
    }

    public boolean isRandomlyTicking() {
        return owner.isRandomlyTicking();
    }

    public void tick(ServerLevel level, BlockPos pos, BlockState blockState) {
        owner.tick(level, pos, blockState, this);
    }

    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
        owner.randomTick(level, pos, this, random);
    }

    public void animateTick(Level level, BlockPos pos, RandomSource random) {
        owner.animateTick(level, pos, this, random);
    }
}
