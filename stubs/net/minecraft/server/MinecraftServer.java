// Stand-in for the game's server: its levels and the clocks they share.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.clock.ClockManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final ClockManager clocks = new ClockManager();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private int tickCount;
    private final net.minecraft.server.players.PlayerList playerList = new net.minecraft.server.players.PlayerList();
    private final Services services = new Services(new net.minecraft.server.players.UserNameToIdResolver());
    /** Where the world would be saved; the stand-in writes none. */
    private final java.nio.file.Path worldDir = java.nio.file.Path.of("world");

    public MinecraftServer() {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, DimensionType.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, DimensionType.NETHER));
        levels.put(Level.END, new ServerLevel(this, Level.END, DimensionType.END));
    }

    private final net.minecraft.world.item.crafting.RecipeManager recipeManager = new net.minecraft.world.item.crafting.RecipeManager();

    public net.minecraft.world.item.crafting.RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public ClockManager clockManager() {
        return clocks;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public net.minecraft.server.players.PlayerList getPlayerList() {
        return playerList;
    }

    public Services services() {
        return services;
    }

    public java.nio.file.Path getWorldPath(net.minecraft.world.level.storage.LevelResource resource) {
        return worldDir.resolve(resource.id());
    }

    public int getTickCount() {
        return tickCount;
    }

    /** One server tick: the clocks advance, then every level ticks, each wrapped in its tick events. */
    public void tickServer() {
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        clocks.tick();
        for (ServerLevel level : levels.values()) {
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(level));
            level.tick();
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
