package mod.workling;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.entity.EntitySpawnReason;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

/** The mod loaded once by the stand-in host, and a fresh server with a golem bound to its chest. */
public final class StandInMod {
    private static boolean loaded;

    private StandInMod() {}

    /** A new server whose overworld starts at the given clock time. */
    public static synchronized MinecraftServer server(long time) {
        if (!loaded) {
            new StandInLauncher(Dist.DEDICATED_SERVER).load();
            loaded = true;
        }
        MinecraftServer server = new MinecraftServer();
        setClock(server.overworld(), time);
        return server;
    }

    public static void setClock(ServerLevel level, long time) {
        level.clockManager().setTotalTicks(WorldClocks.OVERWORLD_CLOCK, time);
    }

    public static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++)
            server.tickServer();
    }

    /** Places an andesite golem chest at the position and spawns its golem beside it, bound to it. */
    public static AndesiteGolem golemBeside(ServerLevel level, BlockPos chest) {
        level.setBlockAndUpdate(chest, AllBlocks.ANDESITE_GOLEM_CHEST.getDefaultState());
        AndesiteGolem golem = AllEntityTypes.ANDESITE_GOLEM.get().spawn(level, chest.east(), EntitySpawnReason.TRIGGERED);
        golem.setChest(chest);
        ((AndesiteGolemChestBlockEntity) level.getBlockEntity(chest)).linkGolem(golem.getUUID());
        return golem;
    }
}
