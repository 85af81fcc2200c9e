// Stand-in for the game's server level: runs its scheduled ticks, and knows which chunks are
// loaded (forced or ticketed chunks, and those near its load centre).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.clock.ClockManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements net.minecraft.world.level.ServerLevelAccessor {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final DimensionDataStorage dataStorage = new DimensionDataStorage(this);
    final Set<Long> forcedChunks = new HashSet<>();
    final Set<Long> ticketChunks = new HashSet<>();
    /** Chunks within this many chunks of the load centre are loaded, as around a player. */
    int loadRadius = 8;
    int loadCenterX;
    int loadCenterZ;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type) {
        super(dimension, type, false);
        this.server = server;
    }

    private final net.minecraft.world.level.gamerules.GameRules gameRules = new net.minecraft.world.level.gamerules.GameRules();

    public net.minecraft.world.level.gamerules.GameRules getGameRules() {
        return gameRules;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    /** The difficulty at the position; the stand-in has no regional difficulty, only the level's. */
    public net.minecraft.world.DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new net.minecraft.world.DifficultyInstance(getDifficulty());
    }

    @Override
    public ClockManager clockManager() {
        return server.clockManager();
    }

    public net.minecraft.world.item.crafting.RecipeManager recipeAccess() {
        return getServer().getRecipeManager();
    }

    /** Sends the particles to the players near enough to see them: the stand-in draws nothing, it counts them. */
    public <T extends net.minecraft.core.particles.ParticleOptions> int sendParticles(T particle, double x, double y, double z,
            int count, double dx, double dy, double dz, double speed) {
        // This counts the players in a cube reaching 32 blocks out on each axis, so one near a
        // corner can be about 55 blocks away; the game sends only to players within 32 blocks of
        // the point.
        return getEntitiesOfClass(ServerPlayer.class, new net.minecraft.world.phys.AABB(x, y, z, x, y, z).inflate(32)).size();
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    /** Moves the area that counts as loaded, as a player moving would. */
    public void setLoadCenter(BlockPos pos) {
        loadCenterX = SectionPos.blockToSectionCoord(pos.getX());
        loadCenterZ = SectionPos.blockToSectionCoord(pos.getZ());
    }

    public boolean setChunkForced(int chunkX, int chunkZ, boolean add) {
        long key = chunkKey(chunkX, chunkZ);
        return add ? forcedChunks.add(key) : forcedChunks.remove(key);
    }

    public boolean hasChunk(int chunkX, int chunkZ) {
        long key = chunkKey(chunkX, chunkZ);
        return forcedChunks.contains(key) || ticketChunks.contains(key)
            || Math.max(Math.abs(chunkX - loadCenterX), Math.abs(chunkZ - loadCenterZ)) <= loadRadius;
    }

    public boolean isLoaded(BlockPos pos) {
        return hasChunk(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()));
    }

    static long chunkKey(int chunkX, int chunkZ) {
        return (long) chunkX & 0xFFFFFFFFL | ((long) chunkZ & 0xFFFFFFFFL) << 32;
    }

    public boolean isPositionEntityTicking(BlockPos pos) {
        // Any loaded chunk counts here, where the game also requires the chunk to be at
        // entity-ticking level, which the border chunks of a loaded area are not.
        return isLoaded(pos);
    }

    public List<ServerPlayer> players() {
        // A new list is built from all entities on each call, where the game returns the level's
        // own live list of players.
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : getAllEntities())
            if (e instanceof ServerPlayer p)
                out.add(p);
        return out;
    }

    public Entity getEntity(UUID uuid) {
        return super.getEntity(uuid);
    }

    /**
     * One game tick: the game time advances, due scheduled ticks run, then the tickers of block
     * entities and the entities in loaded chunks tick, each with its tick event; removed entities leave the list.
     */
    public void tick() {
        gameTime++;
        for (ScheduledTick tick : takeDueTicks()) {
            BlockState state = getBlockState(tick.pos());
            if (tick.fluid() != null) {
                FluidState fluid = state.getFluidState();
                if (fluid.getType() == tick.fluid())
                    fluid.tick(this, tick.pos(), state);
            } else if (state.is(tick.block())) {
                state.getBlock().callTick(state, this, tick.pos(), random);
            }
        }
        for (BlockEntity be : blockEntities())
            if (!be.isRemoved() && isLoaded(be.getBlockPos()))
                tickBlockEntity(be);
        for (Entity entity : List.copyOf(entityList())) {
            if (!entity.isRemoved() && !entity.isPassenger() && isPositionEntityTicking(entity.blockPosition())) {
                tickEntity(entity);
                for (Entity passenger : entity.getIndirectPassengers())
                    if (!passenger.isRemoved())
                        tickEntity(passenger);
            }
        }
        entityList().removeIf(Entity::isRemoved);
    }

    /** An entity's tick, followed by its tick event on the game bus. */
    private static void tickEntity(Entity entity) {
        entity.tick();
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be) {
        BlockState state = be.getBlockState();
        if (state.getBlock() instanceof EntityBlock block) {
            // The ticker is fetched from the block on every tick, where the game creates it once,
            // when the block entity is set in its chunk, and keeps it.
            BlockEntityTicker<T> ticker = block.getTicker(this, state, (BlockEntityType<T>) be.getType());
            if (ticker != null)
                ticker.tick(this, be.getBlockPos(), state, be);
        }
    }
}
