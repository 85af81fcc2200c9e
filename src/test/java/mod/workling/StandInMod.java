/*
 * Shared JUnit fixture that loads the mod once and builds servers for tests. load starts a single
 * StandInLauncher for a dedicated server and keeps it. runGameTest collects the registered in-game
 * tests once, by posting the register event on the mod bus, and runs one of them by id. The other
 * helpers make a server with a set clock, tick it, and place a golem with its chest. Every path
 * that makes a server calls load first, so the mod is loaded before any level is touched.
 */
package mod.workling;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.entity.EntitySpawnReason;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;

/** The mod loaded into the stand-in once per test run, as the host loads it once. */
public final class StandInMod {
    private static StandInLauncher launcher;
    /** The registered in-game tests, collected once as the host collects them. */
    private static java.util.Map<Identifier, GameTestInstance> tests;

    private StandInMod() {}

    /**
     * synchronized with the null check, so tests running in parallel cannot launch twice; every
     * later call gets the same launcher.
     */
    public static synchronized StandInLauncher load() {
        if (launcher == null) {
            launcher = new StandInLauncher(Dist.DEDICATED_SERVER);
            launcher.load();
        }
        return launcher;
    }

    /** Runs a registered in-game test; null when it passes, else its failure. */
    public static synchronized String runGameTest(String id) {
        // Filled on the first call, after load, and reused by every call after it.
        if (tests == null)
            tests = load().modBus().post(new RegisterGameTestsEvent()).getTests();
        // Identifier.parse throws on a malformed id instead of returning the "no test" message.
        GameTestInstance test = tests.get(Identifier.parse(id));
        if (test == null)
            return "no test " + id;
        return StandInLauncher.runTest(Identifier.parse(id), test);
    }

    /** A new server, the mod loaded, whose overworld starts at the given clock time. */
    public static MinecraftServer server(long time) {
        load();
        // Each call gives a new server, so tests share the loaded mod but not a world.
        MinecraftServer server = new MinecraftServer();
        setClock(server.overworld(), time);
        return server;
    }

    public static void setClock(ServerLevel level, long time) {
        // Sets the overworld clock's total ticks directly, so time jumps without any ticks
        // passing; the golem tests use this to switch between day and night.
        level.clockManager().setTotalTicks(WorldClocks.OVERWORLD_CLOCK, time);
    }

    public static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++)
            server.tickServer();
    }

    /** Places an andesite golem chest at the position and spawns its golem beside it, bound to it. */
    public static AndesiteGolem golemBeside(ServerLevel level, BlockPos chest) {
        level.setBlockAndUpdate(chest, AllBlocks.ANDESITE_GOLEM_CHEST.getDefaultState());
        // The golem stands on the block east of the chest, and the cast below assumes that block
        // entity is a golem chest.
        AndesiteGolem golem = AllEntityTypes.ANDESITE_GOLEM.get().spawn(level, chest.east(), EntitySpawnReason.TRIGGERED);
        // The link is set on both sides, the golem's chest position and the chest's golem UUID,
        // because tests read it from either one.
        golem.setChest(chest);
        ((AndesiteGolemChestBlockEntity) level.getBlockEntity(chest)).linkGolem(golem.getUUID());
        return golem;
    }
}
