// Stand-in for the game's vanilla blocks (those the mod's code names).
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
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
    public static final Block SNOW = register("snow", new SnowLayerBlock(BlockBehaviour.Properties.of().replaceable()));
    public static final LiquidBlock WATER = register("water", new LiquidBlock(Fluids.WATER, BlockBehaviour.Properties.of()));
    public static final LiquidBlock LAVA = register("lava", new LiquidBlock(Fluids.LAVA, BlockBehaviour.Properties.of()));
    public static final Block CHEST = register("chest", new ChestBlock(BlockBehaviour.Properties.of()));
    public static final Block BARREL = register("barrel", new BarrelBlock(BlockBehaviour.Properties.of()));
    public static final Block REDSTONE_WIRE = register("redstone_wire", new RedstoneWireBlock(BlockBehaviour.Properties.of().noCollision()));

    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(BlockBehaviour.Properties.of()));
    public static final Block PODZOL = register("podzol", new Block(BlockBehaviour.Properties.of()));
    public static final Block MYCELIUM = register("mycelium", new Block(BlockBehaviour.Properties.of()));
    public static final Block FARMLAND = register("farmland", new FarmBlock(BlockBehaviour.Properties.of()));
    public static final Block DEEPSLATE = register("deepslate", new Block(BlockBehaviour.Properties.of()));
    public static final Block ANDESITE = register("andesite", new Block(BlockBehaviour.Properties.of()));
    public static final Block DIORITE = register("diorite", new Block(BlockBehaviour.Properties.of()));
    public static final Block GRANITE = register("granite", new Block(BlockBehaviour.Properties.of()));
    public static final Block TUFF = register("tuff", new Block(BlockBehaviour.Properties.of()));
    public static final Block IRON_ORE = register("iron_ore", new Block(BlockBehaviour.Properties.of()));
    public static final Block HAY_BLOCK = register("hay_block", new Block(BlockBehaviour.Properties.of()));
    public static final Block CARVED_PUMPKIN = register("carved_pumpkin", new CarvedPumpkinBlock(BlockBehaviour.Properties.of()));
    public static final Block NETHER_PORTAL = register("nether_portal", new NetherPortalBlock(BlockBehaviour.Properties.of().noCollision()));
    public static final Block JACK_O_LANTERN = register("jack_o_lantern", new CarvedPumpkinBlock(BlockBehaviour.Properties.of()));
    public static final BeehiveBlock BEEHIVE = register("beehive", new BeehiveBlock(BlockBehaviour.Properties.of()));
    public static final Block WHEAT = register("wheat", new CropBlock(BlockBehaviour.Properties.of()));
    public static final Block CARROTS = register("carrots", new CropBlock(BlockBehaviour.Properties.of()));
    public static final Block POTATOES = register("potatoes", new CropBlock(BlockBehaviour.Properties.of()));
    public static final Block BEETROOTS = register("beetroots", new BeetrootBlock(BlockBehaviour.Properties.of()));
    public static final Block OAK_LOG = register("oak_log", new Block(BlockBehaviour.Properties.of()));
    public static final Block BIRCH_LOG = register("birch_log", new Block(BlockBehaviour.Properties.of()));
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(BlockBehaviour.Properties.of()));
    public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock(BlockBehaviour.Properties.of()));
    public static final Block BIRCH_SAPLING = register("birch_sapling", new SaplingBlock(BlockBehaviour.Properties.of()));
    public static final Block MANGROVE_PROPAGULE = register("mangrove_propagule", new SaplingBlock(BlockBehaviour.Properties.of()));
    public static final Block RED_MUSHROOM = register("red_mushroom", new VegetationBlock(BlockBehaviour.Properties.of()));
    public static final Block BROWN_MUSHROOM = register("brown_mushroom", new VegetationBlock(BlockBehaviour.Properties.of()));
    public static final Block MUSHROOM_STEM = register("mushroom_stem", new Block(BlockBehaviour.Properties.of()));
    public static final Block RED_MUSHROOM_BLOCK = register("red_mushroom_block", new Block(BlockBehaviour.Properties.of()));
    public static final Block BROWN_MUSHROOM_BLOCK = register("brown_mushroom_block", new Block(BlockBehaviour.Properties.of()));
    /**
     * TALL_GRASS and LARGE_FERN are one block here; in the game each is two blocks tall with a
     * half property.
     */
    public static final Block TALL_GRASS = register("tall_grass", new VegetationBlock(BlockBehaviour.Properties.of().replaceable()));
    public static final Block FERN = register("fern", new VegetationBlock(BlockBehaviour.Properties.of().replaceable()));
    public static final Block LARGE_FERN = register("large_fern", new VegetationBlock(BlockBehaviour.Properties.of().replaceable()));
    public static final Block DANDELION = register("dandelion", new VegetationBlock(BlockBehaviour.Properties.of()));
    public static final Block NETHER_WART = register("nether_wart", new VegetationBlock(BlockBehaviour.Properties.of()));
    public static final Block SUGAR_CANE = register("sugar_cane", new VegetationBlock(BlockBehaviour.Properties.of()));
    public static final Block CACTUS = register("cactus", new Block(BlockBehaviour.Properties.of()));
    public static final Block BAMBOO = register("bamboo", new Block(BlockBehaviour.Properties.of()));
    public static final Block KELP = register("kelp", new Block(BlockBehaviour.Properties.of()));
    public static final Block COCOA = register("cocoa", new Block(BlockBehaviour.Properties.of()));
    public static final Block PUMPKIN_STEM = register("pumpkin_stem", new VegetationBlock(BlockBehaviour.Properties.of()));
    public static final Block MELON_STEM = register("melon_stem", new VegetationBlock(BlockBehaviour.Properties.of()));
    public static final Block ATTACHED_PUMPKIN_STEM = register("attached_pumpkin_stem", new VegetationBlock(BlockBehaviour.Properties.of()));
    public static final Block ATTACHED_MELON_STEM = register("attached_melon_stem", new VegetationBlock(BlockBehaviour.Properties.of()));
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", new VegetationBlock(BlockBehaviour.Properties.of()));

    static {
        // The game fills tags from data files with many more members, such as every log in LOGS
        // and the stems in CROPS; here each tag holds only the blocks listed.
        BuiltInRegistries.BLOCK.bindTag(BlockTags.CROPS, WHEAT, CARROTS, POTATOES, BEETROOTS);
        BuiltInRegistries.BLOCK.bindTag(BlockTags.FLOWERS, DANDELION);
        BuiltInRegistries.BLOCK.bindTag(BlockTags.LEAVES, OAK_LEAVES);
        BuiltInRegistries.BLOCK.bindTag(BlockTags.LOGS, OAK_LOG, BIRCH_LOG);
        BuiltInRegistries.BLOCK.bindTag(BlockTags.MUSHROOM_GROW_BLOCK, MYCELIUM, PODZOL);
        BuiltInRegistries.BLOCK.bindTag(BlockTags.SAPLINGS, OAK_SAPLING, BIRCH_SAPLING, MANGROVE_PROPAGULE);
    }

    private static <T extends Block> T register(String name, T block) {
        return Registry.register(BuiltInRegistries.BLOCK, name, block);
    }
}
