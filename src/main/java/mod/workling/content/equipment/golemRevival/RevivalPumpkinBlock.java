/*
 * A horizontal-facing pumpkin block tied to one GolemKind that, when placed server-side, either
 * builds a fresh golem through GolemPumpkinSpawning or revives a golem above the chest beneath it.
 * onPlace runs the checks in order: the construction build first, then the REVIVE outcome from
 * outcome() and free space above, then revive(). revive() swaps the pumpkin for air or water,
 * switches the chest's active flag, spawns and links the golem, and fires the summon trigger.
 * Waterlogging is allowed only for aquatic kinds, and placement and shape updates defer to
 * AquaticGolemBlocks.
 */
package mod.workling.content.equipment.golemRevival;

import java.util.UUID;

import mod.workling.content.equipment.andesiteGolem.AbyssalWaterArea;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.andesiteGolem.AquaticGolemBlocks;
import mod.workling.content.equipment.andesiteGolem.GolemSpawnSpace;
import mod.workling.content.equipment.wrench.IWrenchable;

import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * A pumpkin wearing a golem's head. Placed on a chest of its kind whose golem may come back, the pumpkin is
 * consumed and the golem is revived above the chest and bound to it. Placed on a golem construction block,
 * it hands the shape to the golem spawners instead.
 *
 * Revival runs on {@link net.minecraft.world.level.block.Block#onPlace}. Aquatic kinds can be waterlogged.
 */
public class RevivalPumpkinBlock extends HorizontalDirectionalBlock implements IWrenchable, SimpleWaterloggedBlock {
    private final GolemKind kind;

    public RevivalPumpkinBlock(BlockBehaviour.Properties properties, GolemKind kind) {
        super(properties);
        this.kind = kind;
        // The default state faces north and is dry. Player placement replaces the facing through
        // getStateForPlacement.
        registerDefaultState(defaultBlockState()
                .setValue(FACING, Direction.NORTH)
                .setValue(BlockStateProperties.WATERLOGGED, false));
    }

    public GolemKind getKind() {
        return kind;
    }

    /** True when this pumpkin would revive its golem from the chest it is standing on. */
    public boolean willRevive(Level level, BlockPos pumpkinPos) {
        // Treats the block directly below as the chest. It does not check the free space above,
        // which onPlace tests separately.
        return outcome(level, pumpkinPos.below()) == GolemRevivalRules.Outcome.REVIVE;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder.add(FACING, BlockStateProperties.WATERLOGGED));
    }

    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces opposite the placer's horizontal direction, so the face looks back at the player.
        // The state and the kind's aquatic flag then go to AquaticGolemBlocks for the final placed
        // state.
        return AquaticGolemBlocks.atPlacement(
                defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite()),
                context, kind.aquatic);
    }

    public FluidState getFluidState(BlockState state) {
        return AquaticGolemBlocks.fluid(state);
    }

    public boolean canPlaceLiquid(LivingEntity user, BlockGetter level, BlockPos pos, BlockState state, Fluid fluid) {
        // Land kinds refuse every fluid, and aquatic kinds accept only water.
        return kind.aquatic && fluid == Fluids.WATER;
    }

    @Override
    public boolean placeLiquid(LevelAccessor level, BlockPos pos, BlockState state, FluidState fluidState) {
        // The short-circuit means a land kind returns false without touching the state, even when
        // this is called directly.
        return kind.aquatic && SimpleWaterloggedBlock.super.placeLiquid(level, pos, state, fluidState);
    }

    @Override
    public BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                  Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource rand) {
        // Runs on every neighbour shape change, before the inherited update computes the returned
        // state.
        AquaticGolemBlocks.scheduleWater(state, level, ticks, pos);
        return super.updateShape(state, level, ticks, pos, direction, neighborPos, neighborState, rand);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        super.onPlace(state, level, pos, oldState, moving);
        // Skips changes between states of this same block, such as a facing or waterlogged change,
        // so revival fires only when the pumpkin newly arrives. Clients do nothing here.
        if (oldState.is(state.getBlock()) || !(level instanceof ServerLevel serverLevel)) return;
        // On a construction block the pumpkin builds a new golem instead of reviving one.
        if (GolemPumpkinSpawning.fromGolemPumpkin(level, pos)) {
            // A successful build ends the placement here, so the same pumpkin never also revives a
            // golem.
            return;
        }
        // Without a REVIVE outcome, or with the space above occupied, the pumpkin simply stays
        // placed.
        if (!willRevive(level, pos) || !GolemSpawnSpace.free(level, pos.above())) {
            return;
        }
        // An aquatic golem keeps a water source above the pumpkin; everything else clears the space.
        if (!kind.aquatic || !level.getFluidState(pos.above()).isSourceOfType(Fluids.WATER)) {
            GolemSpawnSpace.clear(level, pos.above());
        }

        revive(serverLevel, pos, state);
    }

    /** Decides what placing this pumpkin on the chest at {@code chestPos} would do. */
    private GolemRevivalRules.Outcome outcome(Level level, BlockPos chestPos) {
        BlockState state = level.getBlockState(chestPos);
        GolemKind chestKind = GolemKind.ofChest(state);
        // A missing block entity, or one of another type, gives a null id, the same as an unbound
        // chest.
        UUID golemId = level.getBlockEntity(chestPos) instanceof AndesiteGolemChestBlockEntity chest
                ? chest.getGolemId()
                : null;
        // The graveyard is only read when the chest has a bound golem id.
        boolean known = golemId != null && level instanceof ServerLevel server
                && GolemGraveyard.get(server.getServer()).isDead(golemId);
        // Example: a chest of this kind with no bound golem passes true, true, false, false to
        // decide.
        return GolemRevivalRules.decide(chestKind != null, chestKind == kind, golemId != null, known);
    }

    private void revive(ServerLevel level, BlockPos pumpkinPos, BlockState pumpkin) {
        BlockPos chestPos = pumpkinPos.below();

        // Nearby players are told which abyssal-area rules are not met.
        if (kind.aquatic) {
            for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class,
                    new AABB(chestPos).inflate(5.0))) {
                AbyssalWaterArea.warnUnmetRules(level, chestPos, true,
                        player::sendSystemMessage);
            }
        }

        // The abyssal warnings above are already sent when this returns. On this and the next
        // early return, the pumpkin stays in place.
        if (!(level.getBlockEntity(chestPos) instanceof AndesiteGolemChestBlockEntity chest)) return;

        AndesiteGolem golem = kind.golem().create(level, EntitySpawnReason.TRIGGERED);
        // A null create leaves the pumpkin, the chest and the graveyard unchanged, since nothing
        // has been written yet.
        if (golem == null) return;

        // The previous golem's grave mark is dropped now that the chest gets a new golem.
        UUID predecessor = chest.getGolemId();
        if (predecessor != null) {
            GolemGraveyard.get(level.getServer()).forget(predecessor);
        }

        // A waterlogged pumpkin leaves a water source behind instead of air.
        BlockState freshAir = pumpkin.getValue(BlockStateProperties.WATERLOGGED)
                ? Blocks.WATER.defaultBlockState()
                : Blocks.AIR.defaultBlockState();
        // UPDATE_CLIENTS sends no neighbour updates here. updateNeighborsAt at the end sends them
        // once the golem is in place.
        level.setBlock(pumpkinPos, freshAir, Block.UPDATE_CLIENTS);
        // Plays the block-break effect using the pumpkin's own state id.
        level.levelEvent(LevelEvent.PARTICLES_DESTROY_BLOCK, pumpkinPos, Block.getId(pumpkin));

        BlockState chestState = level.getBlockState(chestPos);
        // Writes the chest only when the flag is off, skipping a redundant block update.
        // UPDATE_ALL notifies both neighbours and clients.
        if (!chestState.getValue(kind.active)) {
            level.setBlock(chestPos, chestState.setValue(kind.active, true), Block.UPDATE_ALL);
        }

        // Centres the golem on the pumpkin's cell, 0.05 above its floor, turned to the pumpkin's
        // facing with zero pitch. A south-facing pumpkin at (10, 64, -3) places it at (10.5,
        // 64.05, -2.5) with yaw 0.
        golem.snapTo(pumpkinPos.getX() + 0.5, pumpkinPos.getY() + 0.05, pumpkinPos.getZ() + 0.5,
                pumpkin.getValue(FACING).toYRot(), 0);
        // Binds both ways before the entity enters the level: the golem to the chest position, and
        // the chest to the golem's UUID.
        golem.setChest(chestPos);
        chest.linkGolem(golem.getUUID());
        level.addFreshEntity(golem);
        chest.markPendingMilestone("first_revival");
        level.playSound(null, chestPos, SoundEvents.ANVIL_DESTROY, SoundSource.BLOCKS, 1.0F, 1.0F);

        // Players within 5 blocks of the spawned golem's box get the summoned-entity advancement
        // trigger. This range is measured from the golem, whereas the aquatic warnings were
        // measured from the chest.
        for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class, golem.getBoundingBox().inflate(5.0))) {
            CriteriaTriggers.SUMMONED_ENTITY.trigger(player, golem);
        }

        level.updateNeighborsAt(pumpkinPos, Blocks.AIR);
    }
}
