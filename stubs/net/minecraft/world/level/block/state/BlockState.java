// Stand-in for the game's block state.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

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

    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
            BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return owner.updateShape(this, level, ticks, pos, direction, neighborPos, neighborState, random);
    }

    public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock,
            net.minecraft.world.level.redstone.Orientation orientation, boolean movedByPiston) {
        owner.neighborChanged(this, level, pos, neighborBlock, orientation, movedByPiston);
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return owner.getShape(this, level, pos, net.minecraft.world.phys.shapes.CollisionContext.empty());
    }

    public int getSignal(BlockGetter level, BlockPos pos, Direction direction) {
        return owner.getSignal(this, level, pos, direction);
    }

    /** A block with collision occludes its neighbours' faces; the stand-in knows no other occlusion. */
    public boolean canOcclude() {
        return owner.hasCollision();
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

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return blocksMotion() ? getShape(level, pos) : net.minecraft.world.phys.shapes.Shapes.empty();
    }

    /** A block that stops motion has sturdy faces; the stand-in knows no partial shapes. */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        return blocksMotion();
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return owner.callUseWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public boolean isSolid() {
        // Every block that stops motion counts as solid here; the game judges by the size of the
        // block's shape, so thin blocks differ.
        return blocksMotion();
    }
}
