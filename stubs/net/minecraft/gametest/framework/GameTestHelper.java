// Stand-in for the game's test helper: positions relative to the test origin, blocks, entities,
// mock players, assertions and scheduling.
package net.minecraft.gametest.framework;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class GameTestHelper {
    private final GameTestInfo testInfo;

    public GameTestHelper(GameTestInfo testInfo) {
        this.testInfo = testInfo;
    }

    public GameTestInfo testInfo() {
        return testInfo;
    }

    public ServerLevel getLevel() {
        return testInfo.getLevel();
    }

    /**
     * Only adds the origin and ignores the test's rotation, which the game's helper applies;
     * relativePos and the Vec3 forms do the same.
     */
    public BlockPos absolutePos(BlockPos rel) {
        return testInfo.getTestOrigin().offset(rel);
    }

    public BlockPos relativePos(BlockPos abs) {
        return abs.subtract(testInfo.getTestOrigin());
    }

    public Vec3 absoluteVec(Vec3 rel) {
        return rel.add(Vec3.atLowerCornerOf(testInfo.getTestOrigin()));
    }

    public Vec3 relativeVec(Vec3 abs) {
        return abs.subtract(Vec3.atLowerCornerOf(testInfo.getTestOrigin()));
    }

    public void setBlock(BlockPos rel, Block block) {
        setBlock(rel, block.defaultBlockState());
    }

    public void setBlock(BlockPos rel, BlockState state) {
        getLevel().setBlock(absolutePos(rel), state, Block.UPDATE_ALL);
    }

    public void setBlock(int x, int y, int z, Block block) {
        setBlock(new BlockPos(x, y, z), block);
    }

    public BlockState getBlockState(BlockPos rel) {
        return getLevel().getBlockState(absolutePos(rel));
    }

    public <T extends BlockEntity> T getBlockEntity(BlockPos rel, Class<T> type) {
        BlockEntity be = getLevel().getBlockEntity(absolutePos(rel));
        if (be == null)
            throw assertionException(rel, "Missing block entity");
        if (!type.isInstance(be))
            throw assertionException(rel, "Block entity is " + be.getClass().getSimpleName() + ", not " + type.getSimpleName());
        return type.cast(be);
    }

    public <E extends Entity> E spawn(EntityType<E> type, BlockPos rel) {
        return spawn(type, Vec3.atBottomCenterOf(rel));
    }

    public <E extends Entity> E spawn(EntityType<E> type, Vec3 rel) {
        return spawn(type, rel, EntitySpawnReason.STRUCTURE);
    }

    /**
     * Mobs are not made persistence-required here, as the game's helper makes them.
     */
    public <E extends Entity> E spawn(EntityType<E> type, Vec3 rel, EntitySpawnReason reason) {
        E entity = type.create(getLevel(), reason);
        if (entity == null)
            throw new NullPointerException("Failed to create entity " + type);
        Vec3 abs = absoluteVec(rel);
        entity.snapTo(abs.x, abs.y, abs.z, entity.getYRot(), entity.getXRot());
        getLevel().addFreshEntity(entity);
        return entity;
    }

    /** A player of the given mode, holding nothing, not added to the level. */
    public Player makeMockPlayer(GameType mode) {
        ServerPlayer player = new ServerPlayer(getLevel().getServer(), getLevel(),
            new GameProfile(UUID.randomUUID(), "test-mock-player"), ClientInformation.createDefault());
        player.setGameMode(mode);
        return player;
    }

    public void succeed() {
        testInfo.succeed();
    }

    public void fail(String message) {
        throw new GameTestAssertException(Component.literal(message), (int) testInfo.getTick());
    }

    public void fail(Component message) {
        throw new GameTestAssertException(message, (int) testInfo.getTick());
    }

    public void succeedWhen(Runnable condition) {
        testInfo.succeedWhen(condition);
    }

    public void succeedIf(Runnable condition) {
        condition.run();
        succeed();
    }

    public void onEachTick(Runnable action) {
        testInfo.everyTick(action);
    }

    public void runAtTickTime(long tick, Runnable action) {
        testInfo.schedule(tick, action);
    }

    public void runAfterDelay(long delay, Runnable action) {
        testInfo.schedule(testInfo.getTick() + delay, action);
    }

    public long getTick() {
        return testInfo.getTick();
    }

    public GameTestAssertException assertionException(BlockPos rel, String message) {
        return new GameTestAssertException(Component.literal(message + " at " + absolutePos(rel) + " (relative " + rel + ")"), (int) testInfo.getTick());
    }

    public GameTestAssertException assertionException(String message) {
        return new GameTestAssertException(Component.literal(message), (int) testInfo.getTick());
    }
}
