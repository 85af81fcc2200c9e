/*
 * Maps each revivable golem kind to its chest block, the golem entity type it spawns, the boolean
 * chest blockstate property that marks that chest active, and whether the kind is aquatic. Chest
 * and entity are held as suppliers and resolved only when chest() or golem() is called, so each
 * call reads whatever the supplier returns at that moment. The static lookups ofChest and ofGolem
 * go the other way, from a placed chest state or an entity type back to its kind, and answer null
 * for anything not listed.
 */
package mod.workling.content.equipment.golemRevival;

import java.util.function.Supplier;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlock;
import mod.workling.content.equipment.archerGolem.BrassArcherGolemChestBlock;
import mod.workling.content.equipment.netheriteGolem.NetheriteGolemChestBlock;
import mod.workling.content.equipment.obsidianGolem.ObsidianGolemChestBlock;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlock;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jetbrains.annotations.Nullable;

/**
 * The golems a revival pumpkin can bring back. Each kind maps the chest it revives from to the golem entity
 * it spawns and the chest blockstate flag that is switched on when the golem is revived.
 */
public enum GolemKind {

    /**
     * Several kinds share one active property: ANDESITE through BUILDER all use
     * AndesiteGolemChestBlock.ACTIVE, and ICE_WARRIOR reuses the brass archer's. Revival reads and
     * sets this property on the kind's chest state, so it has to be a property of that chest
     * block.
     */
    ANDESITE("andesite", () -> AllBlocks.ANDESITE_GOLEM_CHEST.get(), () -> AllEntityTypes.ANDESITE_GOLEM.get(), AndesiteGolemChestBlock.ACTIVE),
    FARMER("farmer", () -> AllBlocks.FARMER_GOLEM_CHEST.get(), () -> AllEntityTypes.FARMER_GOLEM.get(), AndesiteGolemChestBlock.ACTIVE),
    LUMBERJACK("lumberjack", () -> AllBlocks.LUMBERJACK_GOLEM_CHEST.get(), () -> AllEntityTypes.LUMBERJACK_GOLEM.get(), AndesiteGolemChestBlock.ACTIVE),
    MINER("miner", () -> AllBlocks.MINER_GOLEM_CHEST.get(), () -> AllEntityTypes.MINER_GOLEM.get(), AndesiteGolemChestBlock.ACTIVE),
    BUILDER("builder", () -> AllBlocks.BUILDER_GOLEM_CHEST.get(), () -> AllEntityTypes.BUILDER_GOLEM.get(), AndesiteGolemChestBlock.ACTIVE),
    // The aquatic kind.
    NAUTILUS_ABYSSAL("nautilus_abyssal", () -> AllBlocks.NAUTILUS_ABYSSAL_GOLEM_CHEST.get(), () -> AllEntityTypes.NAUTILUS_ABYSSAL_GOLEM.get(), AndesiteGolemChestBlock.ACTIVE, true),
    RANCHER("rancher", () -> AllBlocks.RANCHER_GOLEM_CHEST.get(), () -> AllEntityTypes.RANCHER_GOLEM.get(), AndesiteGolemChestBlock.ACTIVE),
    NETHERITE("netherite", () -> AllBlocks.NETHERITE_GOLEM_CHEST.get(), () -> AllEntityTypes.NETHERITE_GOLEM.get(), NetheriteGolemChestBlock.ACTIVE),
    OBSIDIAN("obsidian", () -> AllBlocks.OBSIDIAN_GOLEM_CHEST.get(), () -> AllEntityTypes.OBSIDIAN_GOLEM.get(), ObsidianGolemChestBlock.ACTIVE),
    REDSTONE("redstone", () -> AllBlocks.REDSTONE_GOLEM_CHEST.get(), () -> AllEntityTypes.REDSTONE_GOLEM.get(), RedstoneGolemChestBlock.ACTIVE),
    BRASS_ARCHER("brass_archer", () -> AllBlocks.BRASS_ARCHER_GOLEM_CHEST.get(), () -> AllEntityTypes.BRASS_ARCHER_GOLEM.get(), BrassArcherGolemChestBlock.ACTIVE),
    ICE_WORKER("ice_worker", () -> AllBlocks.ICE_WORKER_GOLEM_CHEST.get(), () -> AllEntityTypes.ICE_WORKER_GOLEM.get(), AndesiteGolemChestBlock.ACTIVE),
    ICE_WARRIOR("ice_warrior", () -> AllBlocks.ICE_WARRIOR_GOLEM_CHEST.get(), () -> AllEntityTypes.ICE_WARRIOR_GOLEM.get(), BrassArcherGolemChestBlock.ACTIVE),
    DELIVERY("delivery", () -> AllBlocks.DELIVERY_GOLEM_CHEST.get(), () -> AllEntityTypes.DELIVERY_GOLEM.get(), AndesiteGolemChestBlock.ACTIVE);

    public final String id;
    private final Supplier<Block> chest;
    /**
     * Bounded by AndesiteGolem, so every kind's entity is created and handled as an AndesiteGolem
     * subtype.
     */
    private final Supplier<? extends EntityType<? extends AndesiteGolem>> golem;
    public final BooleanProperty active;
    /** Aquatic kinds' pumpkins can be waterlogged and check their abyssal water area on revival. */
    public final boolean aquatic;

    /**
     * Four-argument form delegates with aquatic set to false. Of the constants above, only
     * NAUTILUS_ABYSSAL uses the five-argument constructor and passes true.
     */
    GolemKind(String id, Supplier<Block> chest, Supplier<? extends EntityType<? extends AndesiteGolem>> golem, BooleanProperty active) {
        this(id, chest, golem, active, false);
    }

    GolemKind(String id, Supplier<Block> chest, Supplier<? extends EntityType<? extends AndesiteGolem>> golem,
              BooleanProperty active, boolean aquatic) {
        this.id = id;
        this.chest = chest;
        this.golem = golem;
        this.active = active;
        this.aquatic = aquatic;
    }

    /**
     * Resolves the supplier on every call, with no caching in the enum.
     */
    public Block chest() {
        return chest.get();
    }

    public EntityType<? extends AndesiteGolem> golem() {
        return golem.get();
    }

    @Nullable
    public static GolemKind ofChest(BlockState state) {
        // Linear scan in declaration order that returns the first kind whose chest block matches
        // the state. A state of any block not named by a kind gives null.
        for (GolemKind kind : values()) {
            if (state.is(kind.chest())) {
                return kind;
            }
        }
        return null;
    }

    @Nullable
    public static GolemKind ofGolem(EntityType<?> type) {
        for (GolemKind kind : values()) {
            // Compares by identity, so it matches only the exact EntityType instance a kind's
            // supplier returns. Any other type gives null.
            if (kind.golem() == type) {
                return kind;
            }
        }
        return null;
    }
}
