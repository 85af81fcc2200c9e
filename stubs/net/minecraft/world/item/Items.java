// Stand-in for the game's vanilla items (those the mod's code names).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

public final class Items {
    private Items() {}

    public static final Item AIR = block(Blocks.AIR);
    public static final Item STONE = block(Blocks.STONE);
    public static final Item COBBLESTONE = block(Blocks.COBBLESTONE);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item END_STONE = block(Blocks.END_STONE);
    public static final Item GLASS = block(Blocks.GLASS);
    public static final Item ICE = block(Blocks.ICE);
    public static final Item PACKED_ICE = block(Blocks.PACKED_ICE);
    public static final Item CARVED_PUMPKIN = block(Blocks.CARVED_PUMPKIN);
    public static final Item BLUE_ICE = block(Blocks.BLUE_ICE);
    public static final Item SNOW_BLOCK = block(Blocks.SNOW_BLOCK);
    /**
     * The second argument is the saturation itself, so 0.6 here is far below the game's bread,
     * whose saturation is 6.0 (5 × 0.6 × 2).
     */
    public static final Item BREAD = register("bread", new Item(new Item.Properties()
        .component(net.minecraft.core.component.DataComponents.FOOD, new net.minecraft.world.food.FoodProperties(5, 0.6F, false))));
    public static final Item SLIME_BALL = register("slime_ball", new Item(new Item.Properties()));
    public static final Item COPPER_BOOTS = register("copper_boots", new Item(new Item.Properties()
        .humanoidArmor(net.minecraft.world.item.equipment.ArmorMaterials.COPPER, net.minecraft.world.item.equipment.ArmorType.BOOTS)));
    public static final Item IRON_BOOTS = register("iron_boots", new Item(new Item.Properties()
        .humanoidArmor(net.minecraft.world.item.equipment.ArmorMaterials.IRON, net.minecraft.world.item.equipment.ArmorType.BOOTS)));
    public static final Item SNOWBALL = register("snowball", new Item(new Item.Properties().stacksTo(16)));
    // Seeds, and the crops planted as they are, place their crop's block.
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new BlockItem(Blocks.WHEAT, new Item.Properties()));
    /**
     * The game's carrot and potato are also food; here they only plant their crop.
     */
    public static final Item CARROT = register("carrot", new BlockItem(Blocks.CARROTS, new Item.Properties()));
    public static final Item POTATO = register("potato", new BlockItem(Blocks.POTATOES, new Item.Properties()));
    public static final Item BEETROOT_SEEDS = register("beetroot_seeds", new BlockItem(Blocks.BEETROOTS, new Item.Properties()));
    public static final Item WHEAT = register("wheat", new Item(new Item.Properties()));
    public static final Item BONE_MEAL = register("bone_meal", new Item(new Item.Properties()));
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));
    public static final Item EGG = register("egg", new Item(new Item.Properties().stacksTo(16)));
    public static final Item HAY_BLOCK = block(Blocks.HAY_BLOCK);
    public static final Item OAK_LOG = block(Blocks.OAK_LOG);
    public static final Item BIRCH_LOG = block(Blocks.BIRCH_LOG);
    public static final Item OAK_SAPLING = block(Blocks.OAK_SAPLING);
    public static final Item BIRCH_SAPLING = block(Blocks.BIRCH_SAPLING);
    public static final Item MANGROVE_PROPAGULE = block(Blocks.MANGROVE_PROPAGULE);
    public static final Item RED_MUSHROOM = block(Blocks.RED_MUSHROOM);
    public static final Item BROWN_MUSHROOM = block(Blocks.BROWN_MUSHROOM);
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item(new Item.Properties()));
    public static final Item HONEY_BOTTLE = register("honey_bottle", new Item(new Item.Properties().stacksTo(16)));
    public static final Item HONEYCOMB = register("honeycomb", new Item(new Item.Properties()));
    public static final Item NAME_TAG = register("name_tag", new NameTagItem(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item ARROW = register("arrow", new Item(new Item.Properties()));
    public static final Item GUNPOWDER = register("gunpowder", new Item(new Item.Properties()));
    public static final Item SPECTRAL_ARROW = register("spectral_arrow", new Item(new Item.Properties()));
    public static final Item TIPPED_ARROW = register("tipped_arrow", new Item(new Item.Properties()));
    /**
     * The game's bow is its own item class with 384 durability; here it is a plain item that only
     * stacks to 1.
     */
    public static final Item BOW = register("bow", new Item(new Item.Properties().stacksTo(1)));
    /**
     * Plain items here, though in the game ancient debris and oak planks are block items that can
     * be placed.
     */
    public static final Item ANCIENT_DEBRIS = register("ancient_debris", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item GOLD_INGOT = register("gold_ingot", new Item(new Item.Properties()));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item OAK_PLANKS = register("oak_planks", new Item(new Item.Properties()));
    /**
     * Plain items here, so using a boat, raft or minecart places nothing, unlike the game's own
     * item classes for them.
     */
    public static final Item OAK_BOAT = register("oak_boat", new Item(new Item.Properties().stacksTo(1)));
    public static final Item SPRUCE_BOAT = register("spruce_boat", new Item(new Item.Properties().stacksTo(1)));
    public static final Item CHERRY_BOAT = register("cherry_boat", new Item(new Item.Properties().stacksTo(1)));
    public static final Item PALE_OAK_BOAT = register("pale_oak_boat", new Item(new Item.Properties().stacksTo(1)));
    public static final Item OAK_CHEST_BOAT = register("oak_chest_boat", new Item(new Item.Properties().stacksTo(1)));
    public static final Item BAMBOO_RAFT = register("bamboo_raft", new Item(new Item.Properties().stacksTo(1)));
    public static final Item BAMBOO_CHEST_RAFT = register("bamboo_chest_raft", new Item(new Item.Properties().stacksTo(1)));
    /**
     * Only durability is set; the game's pickaxes also carry tool and attack data.
     */
    public static final Item WOODEN_PICKAXE = register("wooden_pickaxe", new Item(new Item.Properties().durability(59)));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item(new Item.Properties().durability(250)));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new Item(new Item.Properties().durability(1561)));
    public static final Item NETHERITE_PICKAXE = register("netherite_pickaxe", new Item(new Item.Properties().durability(2031)));
    public static final Item IRON_AXE = register("iron_axe", new Item(new Item.Properties().durability(250)));
    public static final Item IRON_HOE = register("iron_hoe", new Item(new Item.Properties().durability(250)));
    public static final Item SPRUCE_CHEST_BOAT = register("spruce_chest_boat", new Item(new Item.Properties().stacksTo(1)));
    public static final Item MANGROVE_BOAT = register("mangrove_boat", new Item(new Item.Properties().stacksTo(1)));
    public static final Item MINECART = register("minecart", new Item(new Item.Properties().stacksTo(1)));
    public static final Item WATER_BUCKET = register("water_bucket", new BucketItem(Fluids.WATER, new Item.Properties().stacksTo(1)));

    private static Item block(Block block) {
        return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, name, item);
    }
}
