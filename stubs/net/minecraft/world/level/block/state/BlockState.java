// Stand-in for the game's block state.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public class BlockState extends StateHolder<Block, BlockState> {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    public Block getBlock() {
        return owner;
    }

    public boolean is(Block block) {
        return owner == block;
    }

    public boolean is(TagKey<Block> tag) {
        return BuiltInRegistries.BLOCK.isIn(tag, owner);
    }

    public Holder<Block> getBlockHolder() {
        return BuiltInRegistries.BLOCK.wrapAsHolder(owner);
    }

    /** A full block for blocks with collision, none for the others. */
    public net.minecraft.world.phys.shapes.VoxelShape getCollisionShape(net.minecraft.world.level.BlockGetter level, net.minecraft.core.BlockPos pos) {
        return owner.properties().hasCollision ? net.minecraft.world.phys.shapes.Shapes.block() : net.minecraft.world.phys.shapes.Shapes.empty();
    }

    public boolean isAir() {
        return owner.isAir();
    }

    public FluidState getFluidState() {
        return owner.getFluidState(this);
    }

    public boolean canBeReplaced() {
        return owner.isReplaceable() || isAir();
    }

    public boolean canBeReplaced(Fluid fluid) {
        return canBeReplaced() && !getFluidState().getType().isSame(fluid);
    }

    public boolean blocksMotion() {
        return owner.hasCollision() && !isAir();
    }

    public boolean isSolid() {
        return blocksMotion();
    }
}
