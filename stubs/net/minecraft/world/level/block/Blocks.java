// Stand-in for the game's vanilla blocks (those the mod's code names).
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of().air()));
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of()));
    public static final Block DIRT = register("dirt", new Block(BlockBehaviour.Properties.of()));
    public static final Block COBBLESTONE = register("cobblestone", new Block(BlockBehaviour.Properties.of()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(BlockBehaviour.Properties.of()));
    public static final Block DIRT_PATH = register("dirt_path", new Block(BlockBehaviour.Properties.of()));
    public static final Block SHORT_GRASS = register("short_grass", new Block(BlockBehaviour.Properties.of().noCollision().replaceable()));
    public static final Block END_STONE = register("end_stone", new Block(BlockBehaviour.Properties.of()));
    public static final Block GLASS = register("glass", new Block(BlockBehaviour.Properties.of()));
    public static final Block ICE = register("ice", new Block(BlockBehaviour.Properties.of()));
    public static final Block PACKED_ICE = register("packed_ice", new Block(BlockBehaviour.Properties.of()));
    public static final Block BLUE_ICE = register("blue_ice", new Block(BlockBehaviour.Properties.of()));
    public static final Block SNOW_BLOCK = register("snow_block", new Block(BlockBehaviour.Properties.of()));
    public static final LiquidBlock WATER = register("water", new LiquidBlock(Fluids.WATER, BlockBehaviour.Properties.of()));
    public static final LiquidBlock LAVA = register("lava", new LiquidBlock(Fluids.LAVA, BlockBehaviour.Properties.of()));
    public static final Block CHEST = register("chest", new ChestBlock(BlockBehaviour.Properties.of()));
    public static final Block BARREL = register("barrel", new BarrelBlock(BlockBehaviour.Properties.of()));
    public static final Block REDSTONE_WIRE = register("redstone_wire", new RedstoneWireBlock(BlockBehaviour.Properties.of().noCollision()));

    private static <T extends Block> T register(String name, T block) {
        return Registry.register(BuiltInRegistries.BLOCK, name, block);
    }
}
