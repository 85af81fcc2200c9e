// Stand-in for the game's level: block states by position, scheduled ticks, the clock and the
// dimension's facts. It simulates no light, growth, gravity or fluid flow.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.clock.ClockManager;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));
    public static final com.mojang.serialization.Codec<ResourceKey<Level>> RESOURCE_KEY_CODEC = ResourceKey.codec(Registries.DIMENSION);

    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final boolean clientSide;
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();

    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final PriorityQueue<ScheduledTick> scheduled = new PriorityQueue<>();
    private long scheduledCount;
    private int shapeUpdateDepth;
    private int neighbourUpdateDepth;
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
        // The sea level is fixed here, while the game takes it from the world's generator.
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

    /**
     * Here one biome, set by setBiome, stands for every position in both lookups; in the game the
     * biome varies with position.
     */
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

    /** No light is simulated: every position is dark. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        return 0;
    }

    /** No light is simulated: every position is dark. */
    public int getRawBrightness(BlockPos pos, int skyDarkening) {
        return 0;
    }

    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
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
        // Here onPlace runs only when the block itself changes, while the game calls it on the
        // server for a change of state too and leaves each block to compare the old state.
        if (!clientSide && old.getBlock() != state.getBlock())
            state.getBlock().callOnPlace(state, this, pos, old, false);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0)
            updateNeighborsAt(pos, old.getBlock());
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0)
            updateNeighbourShapes(pos, flags);
        return true;
    }

    /** Sends the block, and its block entity's update packet, to the clients that see it; the stand-in has no network. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Tells each neighbour that the block at the position changed; the block that was there is passed on. */
    public void updateNeighborsAt(BlockPos pos, Block changed) {
        // Here updates run at once, depth first, in Direction order, and any beyond a depth of 512
        // are dropped. The game queues them in west, east, down, up, north, south order under a
        // far larger chain limit.
        if (neighbourUpdateDepth >= 512)
            return;
        neighbourUpdateDepth++;
        try {
            for (Direction d : Direction.values()) {
                BlockPos neighbour = pos.relative(d);
                getBlockState(neighbour).handleNeighborChanged(this, neighbour, changed, null, false);
            }
        } finally {
            neighbourUpdateDepth--;
        }
    }

    /** Each neighbour's shape is updated against the changed block; a changed neighbour updates its own in turn. */
    private void updateNeighbourShapes(BlockPos pos, int flags) {
        if (shapeUpdateDepth >= 512)
            return;
        BlockState state = getBlockState(pos);
        shapeUpdateDepth++;
        try {
            for (Direction d : Direction.values()) {
                BlockPos neighbour = pos.relative(d);
                BlockState old = getBlockState(neighbour);
                BlockState updated = old.updateShape(this, this, neighbour, d.getOpposite(), pos, state, random);
                if (updated != old)
                    setBlock(neighbour, updated, flags & ~Block.UPDATE_NEIGHBORS);
            }
        } finally {
            shapeUpdateDepth--;
        }
    }

    /** Keeps the block entities in step: a new block with one gets a fresh one, a replaced one goes. */
    protected void onBlockChanged(BlockPos pos, BlockState oldState, BlockState newState) {
        BlockEntity old = blockEntities.get(pos);
        if (oldState.getBlock() != newState.getBlock() || old != null && !old.getType().isValid(newState)) {
            if (old != null) {
                old.preRemoveSideEffects(pos, oldState);
                old.setRemoved();
                blockEntities.remove(pos);
            }
            if (newState.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.newBlockEntity(pos, newState);
                if (created != null)
                    setBlockEntity(created);
            }
        } else if (old != null) {
            old.setBlockState(newState);
        }
    }

    /** Whether the chunk of the position is loaded; a plain level loads every chunk. */
    public boolean isLoaded(BlockPos pos) {
        return true;
    }

    public boolean shouldTickBlocksAt(BlockPos pos) {
        return isLoaded(pos);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> Optional<T> getBlockEntity(BlockPos pos, BlockEntityType<T> type) {
        BlockEntity be = blockEntities.get(pos);
        return be != null && be.getType() == type ? Optional.of((T) be) : Optional.empty();
    }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        be.clearRemoved();
        // Any block entity is stored here, whatever block stands at its position and however high
        // it is. The game refuses one outside the build height or where the block cannot hold it.
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be)
            old.setRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity old = blockEntities.remove(pos);
        if (old != null)
            old.setRemoved();
    }

    /** The chunk column at the chunk coordinates; the stand-in holds every chunk's blocks. */
    public net.minecraft.world.level.chunk.LevelChunk getChunk(int chunkX, int chunkZ) {
        return new net.minecraft.world.level.chunk.LevelChunk(this, chunkX, chunkZ);
    }

    public Collection<BlockEntity> blockEntities() {
        return List.copyOf(blockEntities.values());
    }

    // ---- entities ----

    public boolean addFreshEntity(Entity entity) {
        // A removed entity with the same UUID, still listed until the next tick, gives way.
        Entity same = entities.get(entity.getUUID());
        if (entity.isRemoved() || same != null && !same.isRemoved())
            return false;
        entity.setLevel(this);
        entities.put(entity.getUUID(), entity);
        return true;
    }

    /** Takes an entity out of the level's list, as unloading or changing dimension does. */
    public void removeEntityFromList(Entity entity) {
        entities.remove(entity.getUUID());
    }

    public Entity getEntity(int id) {
        for (Entity e : entities.values())
            if (e.getId() == id)
                return e;
        return null;
    }

    public Entity getEntity(UUID uuid) {
        Entity e = entities.get(uuid);
        return e == null || e.isRemoved() ? null : e;
    }

    public Iterable<Entity> getAllEntities() {
        return entities.values().stream().filter(e -> !e.isRemoved()).toList();
    }

    public List<Entity> getEntities(Entity except, AABB box) {
        return getEntities(except, box, e -> true);
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values())
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e))
                out.add(e);
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values())
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e)))
                out.add(type.cast(e));
        return out;
    }

    public <T extends Entity> List<T> getEntities(EntityType<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values())
            if (e.getType() == type && !e.isRemoved() && e.getBoundingBox().intersects(box)) {
                @SuppressWarnings("unchecked")
                T t = (T) e;
                if (filter.test(t))
                    out.add(t);
            }
        return out;
    }

    /** Entities in the order they joined, removed ones included until the next tick clears them. */
    protected Collection<Entity> entityList() {
        return entities.values();
    }

    /**
     * The sound methods do nothing here, while in the game they play the sound or send it to
     * players nearby.
     */
    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(Entity except, BlockPos pos, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    /** The capability of the block at the position, from the providers registered for it. */
    public <T, C> T getCapability(net.neoforged.neoforge.capabilities.BlockCapability<T, C> capability, BlockPos pos, C context) {
        return net.neoforged.neoforge.capabilities.CapabilityProviders.block(capability, this, pos, context);
    }

    public boolean mayInteract(net.minecraft.world.entity.player.Player player, BlockPos pos) {
        return true;
    }

    /**
     * This method is empty here, so no listener hears the event, while in the game it reaches the
     * vibration listeners nearby.
     */
    public void gameEvent(Entity entity, Holder<net.minecraft.world.level.gameevent.GameEvent> event, BlockPos pos) {
    }

    /**
     * The first block along the ray whose collision box it enters, or the first fluid as the
     * context asks (a source only, or any); a miss at the end otherwise. Steps in tenths of a block.
     */
    public net.minecraft.world.phys.BlockHitResult clip(ClipContext context) {
        net.minecraft.world.phys.Vec3 from = context.getFrom();
        net.minecraft.world.phys.Vec3 ray = context.getTo().subtract(from);
        int steps = Math.max(1, (int) Math.ceil(ray.length() * 10));
        for (int i = 0; i <= steps; i++) {
            net.minecraft.world.phys.Vec3 at = from.add(ray.scale(i / (double) steps));
            BlockPos pos = BlockPos.containing(at);
            BlockState state = getBlockState(pos);
            FluidState fluid = state.getFluidState();
            boolean fluidHit = !fluid.isEmpty() && (context.fluid() == ClipContext.Fluid.ANY
                || context.fluid() == ClipContext.Fluid.SOURCE_ONLY && fluid.isSource());
            if (fluidHit || !state.getCollisionShape(this, pos).isEmpty())
                return new net.minecraft.world.phys.BlockHitResult(at, Direction.UP, pos, false);
        }
        return net.minecraft.world.phys.BlockHitResult.miss(context.getTo(), Direction.UP, BlockPos.containing(context.getTo()));
    }

    public DamageSources damageSources() {
        return DAMAGE_SOURCES;
    }

    /** The stand-in world is played on normal difficulty. */
    public net.minecraft.world.Difficulty getDifficulty() {
        return net.minecraft.world.Difficulty.NORMAL;
    }

    /** Sends an entity's status event to the clients that track it; the stand-in has no clients. */
    public void broadcastEntityEvent(Entity entity, byte id) {
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILTIN;
    }

    /** Breaks the block; with drop, what it drops is dropped first, as a player's breaking drops it. */
    public boolean destroyBlock(BlockPos pos, boolean drop) {
        BlockState state = getBlockState(pos);
        if (state.isAir())
            return false;
        if (drop)
            Block.dropResources(state, this, pos, getBlockEntity(pos));
        return removeBlock(pos, false);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        // movedByPiston is ignored here, while the game adds its piston-move flag to the update
        // flags.
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL);
    }

    @Override
    public void levelEvent(int type, BlockPos pos, int data) {
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    /**
     * Here each call, in both overloads, queues another tick. The game keeps one pending tick per
     * position and block or fluid, so a repeat scheduled before the first runs is dropped.
     */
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
