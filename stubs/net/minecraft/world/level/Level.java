// Stand-in for the game's level: block states by position, scheduled ticks, the clock and the
// dimension's facts. It simulates no light, growth, gravity or fluid flow.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.clock.ClockManager;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));

    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final PriorityQueue<ScheduledTick> scheduled = new PriorityQueue<>();
    private long scheduledCount;
    private Holder<Biome> biome = Biomes.PLAINS;
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean clientSide) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.clientSide = clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public DimensionType dimensionType() {
        return dimensionType;
    }

    @Override
    public boolean isClientSide() {
        return clientSide;
    }

    public RandomSource getRandom() {
        return random;
    }

    public abstract ClockManager clockManager();

    public long getGameTime() {
        return gameTime;
    }

    public long getOverworldClockTime() {
        return clockManager().getTotalTicks(WorldClocks.OVERWORLD_CLOCK);
    }

    /** The total of this dimension's default clock, or 0 when it has none. */
    public long getDefaultClockTime() {
        return dimensionType.defaultClock().map(clockManager()::getTotalTicks).orElse(0L);
    }

    public EnvironmentAttributeSystem environmentAttributes() {
        return new EnvironmentAttributeSystem(dimensionType.attributes());
    }

    /** Daytime in a dimension with a sky: the default clock between sunrise and nightfall. */
    public boolean isBrightOutside() {
        if (!dimensionType.hasSkyLight() || dimensionType.defaultClock().isEmpty())
            return false;
        long time = Math.floorMod(getDefaultClockTime(), 24000L);
        return time < 12542 || time >= 23460;
    }

    /** Nothing but air stands above the position, up to the top of the level. */
    @Override
    public boolean canSeeSky(BlockPos pos) {
        for (int y = pos.getY(); y < getMaxY(); y++)
            if (!getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isAir())
                return false;
        return true;
    }

    @Override
    public int getMinY() {
        return dimensionType.minY();
    }

    @Override
    public int getMaxY() {
        return dimensionType.minY() + dimensionType.height() - 1;
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < getMinY() || pos.getY() > getMaxY();
    }

    @Override
    public int getSeaLevel() {
        return 63;
    }

    /** The first free y above the highest block that counts for the heightmap type. */
    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        int top = getMinY();
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.getX() == x && p.getZ() == z && p.getY() + 1 > top && type.isOpaque().test(e.getValue()))
                top = p.getY() + 1;
        }
        return top;
    }

    public void setBiome(Holder<Biome> biome) {
        this.biome = biome;
    }

    @Override
    public Holder<Biome> getUncachedNoiseBiome(int quartX, int quartY, int quartZ) {
        return biome;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return biome;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    public boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    /** Every position that holds a block other than air. */
    public Map<BlockPos, BlockState> blocks() {
        return java.util.Collections.unmodifiableMap(blocks);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos))
            return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state)
            return false;
        if (state.isAir())
            blocks.remove(pos);
        else
            blocks.put(pos, state);
        onBlockChanged(pos, old, state);
        if (!clientSide && old.getBlock() != state.getBlock())
            state.getBlock().callOnPlace(state, this, pos, old, false);
        return true;
    }

    /** Hook for block entities and chunk bookkeeping when a state changes. */
    protected void onBlockChanged(BlockPos pos, BlockState oldState, BlockState newState) {
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL);
    }

    @Override
    public void levelEvent(int type, BlockPos pos, int data) {
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
        scheduled.add(new ScheduledTick(pos.immutable(), null, fluid, gameTime + delay, scheduledCount++));
    }

    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduled.add(new ScheduledTick(pos.immutable(), block, null, gameTime + delay, scheduledCount++));
    }

    /** The scheduled ticks that are due at the current game time, in the order they were set. */
    protected List<ScheduledTick> takeDueTicks() {
        List<ScheduledTick> due = new ArrayList<>();
        while (!scheduled.isEmpty() && scheduled.peek().time() <= gameTime)
            due.add(scheduled.poll());
        return due;
    }

    protected record ScheduledTick(BlockPos pos, Block block, Fluid fluid, long time, long order) implements Comparable<ScheduledTick> {
        @Override
        public int compareTo(ScheduledTick o) {
            return time != o.time ? Long.compare(time, o.time) : Long.compare(order, o.order);
        }
    }
}
