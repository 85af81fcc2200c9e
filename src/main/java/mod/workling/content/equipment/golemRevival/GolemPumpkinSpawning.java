package mod.workling.content.equipment.golemRevival;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolemSpawning;
import mod.workling.content.equipment.andesiteGolem.GolemConstructionBlock;
import mod.workling.content.equipment.andesiteGolem.GolemSpawnSpace;
import mod.workling.content.equipment.archerGolem.BrassArcherGolemSpawning;
import mod.workling.content.equipment.iceGolem.IceWarriorGolemSpawning;
import mod.workling.content.equipment.netheriteGolem.NetheriteGolemSpawning;
import mod.workling.content.equipment.obsidianGolem.ObsidianGolemSpawning;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemSpawning;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.util.FakePlayer;

import org.jetbrains.annotations.Nullable;

/**
 * Shared entry point for building custom golems with a pumpkin: which pumpkins may build a given kind, and
 * which spawner answers a placed pumpkin.
 */
public final class GolemPumpkinSpawning {

    private GolemPumpkinSpawning() {}

    /**
     * Plain carved pumpkins and jack o'lanterns build any kind; a golem pumpkin only builds its own kind.
     */
    public static boolean creates(BlockState pumpkin, GolemKind kind) {
        return pumpkin.is(Blocks.CARVED_PUMPKIN) || pumpkin.is(Blocks.JACK_O_LANTERN)
                || (pumpkin.getBlock() instanceof RevivalPumpkinBlock golem && golem.getKind() == kind);
    }

    /**
     * Tries every custom-golem spawner in turn; true as soon as one of them spawned a golem.
     */
    public static boolean trySpawn(Level level, BlockPos pumpkinPos) {
        // Order matters: the chain stops at the first spawner that returns true, so later spawners
        // never see that pumpkin. AndesiteGolemSpawning runs only after every other spawner has
        // declined.
        return BrassArcherGolemSpawning.trySpawn(level, pumpkinPos)
                || IceWarriorGolemSpawning.trySpawn(level, pumpkinPos)
                || NetheriteGolemSpawning.trySpawn(level, pumpkinPos)
                || ObsidianGolemSpawning.trySpawn(level, pumpkinPos)
                || RedstoneGolemSpawning.trySpawn(level, pumpkinPos)
                || AndesiteGolemSpawning.trySpawn(level, pumpkinPos);
    }

    // The pumpkin whose placement last built a golem on this thread.
    private static final ThreadLocal<BlockPos> LAST_PUMPKIN_GOLEM = new ThreadLocal<>();

    /**
     * Server-side build check on placement: when the pumpkin sits on a construction block with free space
     * above, clears that space and tries the spawners. Remembers the pumpkin when a golem was made.
     */
    public static boolean fromGolemPumpkin(Level level, BlockPos pumpkinPos) {
        // On the client this always returns false, and nothing is cleared.
        if (!level.isClientSide()
                && level.getBlockState(pumpkinPos.below()).getBlock() instanceof GolemConstructionBlock
                && GolemSpawnSpace.free(level, pumpkinPos.above())) {
            // The space is cleared before the spawners run, so it stays cleared even when no
            // spawner builds a golem.
            GolemSpawnSpace.clear(level, pumpkinPos.above());
            if (!trySpawn(level, pumpkinPos)) {
                return false;
            }
            // An immutable copy is stored, because the caller's position may be mutable and
            // reused.
            LAST_PUMPKIN_GOLEM.set(pumpkinPos.immutable());
            return true;
        }
        return false;
    }

    /**
     * One-shot check: true only for the pumpkin {@link #fromGolemPumpkin} just built a golem from, and it
     * forgets that pumpkin at the same moment.
     */
    public static boolean takeMadeGolem(BlockPos pumpkinPos) {
        BlockPos made = LAST_PUMPKIN_GOLEM.get();
        // The stored pumpkin is removed on every call, including calls for other positions. A
        // second call for the same pumpkin returns false.
        LAST_PUMPKIN_GOLEM.remove();
        // When nothing is stored, made is null and the result is false.
        return pumpkinPos.equals(made);
    }

    /**
     * This must match the number of joke translation keys.
     */
    public static final int JOKES = 5;

    public static Component joke(RandomSource random) {
        // The key suffix runs from 1 to JOKES, for example ".joke.1" through ".joke.5".
        return Component.translatable("workling.golem_pumpkin.joke." + (1 + random.nextInt(JOKES)));
    }

    /** Sends a joke to the player, except to fake players. */
    public static void tell(@Nullable ServerPlayer player) {
        if (player != null && !(player instanceof FakePlayer)) {
            player.sendSystemMessage(joke(player.getRandom()));
        }
    }
}
