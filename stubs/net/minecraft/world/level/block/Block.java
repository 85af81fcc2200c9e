// Stand-in for the game's block.
package net.minecraft.world.level.block;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;
    public static final int UPDATE_KNOWN_SHAPE = 16;

    /** The states numbered so far, in the order they were first asked for. */
    private static final java.util.List<BlockState> STATE_IDS = new java.util.ArrayList<>();

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create(Block::defaultBlockState, BlockState::new);
        registerDefaultState(stateDefinition.any());
    }

    /** One box, in sixteenths of a block. */
    public static net.minecraft.world.phys.shapes.VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return net.minecraft.world.phys.shapes.Shapes.box(minX / 16, minY / 16, minZ / 16, maxX / 16, maxY / 16, maxZ / 16);
    }

    /** The state updated against each of its six neighbours, as if each had just changed. */
    public static BlockState updateFromNeighbourShapes(BlockState state, LevelAccessor level, BlockPos pos) {
        BlockState result = state;
        // Direction.values() runs down, up, north, south, west, east; the game chains the updates
        // in its own order, west, east, north, south, down, up.
        for (Direction d : Direction.values()) {
            BlockPos neighbour = pos.relative(d);
            result = result.updateShape(level, level, pos, d, neighbour, level.getBlockState(neighbour), level.getRandom());
        }
        return result;
    }

    /** Whether the block's face toward the neighbour is drawn; with only full cubes, unless the neighbour occludes. */
    public static boolean shouldRenderFace(net.minecraft.world.level.BlockGetter level, BlockPos pos, BlockState state,
            BlockState neighbour, Direction face) {
        return !neighbour.canOcclude();
    }

    /** The state of a number from getId, as a client reads it. */
    public static BlockState stateById(int id) {
        // An unknown number throws IndexOutOfBoundsException here, where the game gives air's
        // default state.
        return STATE_IDS.get(id);
    }

    /** The state's number, as the game sends states to its clients. */
    public static int getId(BlockState state) {
        int id = STATE_IDS.indexOf(state);
        if (id < 0) {
            STATE_IDS.add(state);
            id = STATE_IDS.size() - 1;
        }
        return id;
    }

    /**
     * What the block drops when broken: each roll of each pool of its loot table
     * (data/<namespace>/loot_table/blocks/<path>.json on the class path) gives one of each plain item
     * entry; the stand-in reads no other entries, functions or conditions. No table, no drops.
     */
    public static java.util.List<ItemStack> getDrops(BlockState state, net.minecraft.server.level.ServerLevel level,
            BlockPos pos, net.minecraft.world.level.block.entity.BlockEntity blockEntity) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        java.util.List<ItemStack> drops = new java.util.ArrayList<>();
        try (InputStream in = id == null ? null : Thread.currentThread().getContextClassLoader()
                .getResourceAsStream("data/" + id.getNamespace() + "/loot_table/blocks/" + id.getPath() + ".json")) {
            if (in == null)
                return drops;
            for (JsonElement pool : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("pools")) {
                JsonObject object = pool.getAsJsonObject();
                int rolls = object.has("rolls") ? object.get("rolls").getAsInt() : 1;
                for (int roll = 0; roll < rolls; roll++)
                    for (JsonElement entry : object.getAsJsonArray("entries"))
                        if (entry.getAsJsonObject().get("type").getAsString().equals("minecraft:item"))
                            drops.add(new ItemStack(BuiltInRegistries.ITEM.getValue(
                                Identifier.parse(entry.getAsJsonObject().get("name").getAsString()))));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return drops;
    }

    /** Drops what the block drops when broken, on a server. */
    public static void dropResources(BlockState state, Level level, BlockPos pos,
            net.minecraft.world.level.block.entity.BlockEntity blockEntity) {
        if (level instanceof net.minecraft.server.level.ServerLevel server)
            getDrops(state, server, pos, blockEntity).forEach(stack -> popResource(level, pos, stack));
    }

    /** Drops the stack as an item in the middle of the block, with the game's default pickup delay. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // Unlike the game, there is no check of the block-drops game rule and no random offset, so
        // every stack lands at the same point.
        if (level.isClientSide() || stack.isEmpty())
            return;
        var item = new net.minecraft.world.entity.item.ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.25, pos.getZ() + 0.5, stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
    }

    /** The state placed by a player; null refuses the placement. */
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState();
    }

    /** After a placer put the block down from the stack. */
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, net.minecraft.world.entity.LivingEntity placer,
            ItemStack stack) {
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void registerDefaultState(BlockState state) {
        defaultBlockState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultBlockState;
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    @Override
    public Item asItem() {
        return Item.byBlock(this);
    }

    public boolean isAir() {
        return properties.air;
    }

    public boolean isReplaceable() {
        return properties.replaceable;
    }

    public boolean hasCollision() {
        return properties.hasCollision;
    }

    public net.minecraft.network.chat.MutableComponent getName() {
        return net.minecraft.network.chat.Component.translatable(getDescriptionId());
    }

    /** A player's use of the block with an empty hand. */
    protected net.minecraft.world.InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            net.minecraft.world.entity.player.Player player, net.minecraft.world.phys.BlockHitResult hit) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    public final net.minecraft.world.InteractionResult callUseWithoutItem(BlockState state, Level level, BlockPos pos,
            net.minecraft.world.entity.player.Player player, net.minecraft.world.phys.BlockHitResult hit) {
        return useWithoutItem(state, level, pos, player, hit);
    }

    public FluidState getFluidState(BlockState state) {
        return Fluids.EMPTY.defaultFluidState();
    }

    /** An entity moved onto this block; the game stops its fall here, and the stand-in has no fall to stop. */
    public void updateEntityMovementAfterFallOn(net.minecraft.world.level.BlockGetter level, net.minecraft.world.entity.Entity entity) {
    }

    /** Called by the level after this block's state was set at the position. */
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    /** A scheduled tick of this block. */
    protected void tick(BlockState state, net.minecraft.server.level.ServerLevel level, BlockPos pos, net.minecraft.util.RandomSource random) {
    }

    public final void callTick(BlockState state, net.minecraft.server.level.ServerLevel level, BlockPos pos, net.minecraft.util.RandomSource random) {
        tick(state, level, pos, random);
    }

    public final void callOnPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        onPlace(state, level, pos, oldState, movedByPiston);
    }

    public String getDescriptionId() {
        var id = BuiltInRegistries.BLOCK.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
