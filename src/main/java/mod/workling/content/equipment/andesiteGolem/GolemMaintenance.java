/*
 * Static tables keyed by golem kind strings. They say which item ids each kind accepts as
 * supplies, what its second outfit slot holds, and whether it has an accessory slot. Each supply
 * list is the global repair list with kind-specific extras appended. Every slot-2 rule goes
 * through slot2, which checks JOB_TOOLS first and then fixed groups of kinds.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class GolemMaintenance {
    private GolemMaintenance() {
    }

    /**
     * Repair materials accepted by every golem.
     */
    private static final List<String> GLOBAL_REPAIR = List.of(
        "workling:zinc_ingot",
        "minecraft:copper_ingot",
        "minecraft:iron_ingot",
        "workling:andesite_alloy",
        "minecraft:gold_ingot",
        "minecraft:netherite_ingot");

    /**
     * Copies the global list in order, appends each extra not already present, and returns an
     * immutable list. For example, supplies("minecraft:iron_ingot", "x") yields the six global ids
     * followed by "x" alone.
     */
    private static List<String> supplies(String... extras) {
        ArrayList<String> items = new ArrayList<>(GLOBAL_REPAIR);
        for (String extra : extras)
            if (!items.contains(extra))
                items.add(extra);
        return List.copyOf(items);
    }

    /**
     * Map.ofEntries gives an immutable map and rejects duplicate keys. "builder" has no entry, so
     * uses("builder", id) is false for every id and kinds() does not include it.
     */
    public static final Map<String, List<String>> ITEMS = Map.ofEntries(
        Map.entry("andesite", supplies("minecraft:glass_bottle", "minecraft:bone_meal")),
        Map.entry("farmer", supplies("workling:andesite_hoe", "workling:andesite_shovel", "minecraft:bone_meal", "minecraft:water_bucket")),
        Map.entry("lumberjack", supplies("workling:andesite_axe", "workling:andesite_shovel", "minecraft:bone_meal")),
        Map.entry("rancher", supplies("minecraft:bucket", "workling:andesite_coated_shears", "minecraft:hay_block", "minecraft:glass_bottle")),
        Map.entry("miner", supplies("workling:andesite_pickaxe", "workling:andesite_shovel")),
        Map.entry("netherite", supplies("minecraft:ancient_debris")),
        Map.entry("obsidian", supplies("workling:powdered_obsidian")), Map.entry("redstone", supplies("minecraft:redstone")),
        Map.entry("nautilus_abyssal", supplies()),
        Map.entry("brass_archer", supplies("minecraft:arrow", "minecraft:spectral_arrow", "minecraft:tipped_arrow", "workling:brass_ingot")),
        Map.entry("ice_worker", supplies("workling:andesite_pickaxe")),
        Map.entry("ice_warrior", supplies("minecraft:snowball", "minecraft:blue_ice")),
        Map.entry("delivery", supplies("workling:brass_ingot")));

    /**
     * Slot 2 role #1: each enabling job has exactly one accepted tool.
     */
    public static final Map<String, String> JOB_TOOLS = Map.of(
        "farmer", "workling:andesite_hoe",
        "lumberjack", "workling:andesite_axe",
        "miner", "workling:andesite_pickaxe",
        "rancher", "workling:andesite_coated_shears",
        "ice_worker", "workling:andesite_pickaxe");

    /** Slot 2 role #2: the builder holds up to one stack of gunpowder. */
    public static final String GUNPOWDER = "minecraft:gunpowder";

    /** Slot 2 role #3: backpacks. */
    public static final String STOCKER_BACKPACK = "workling:stocker_backpack";

    /**
     * The only item id accessoryAccepts allows.
     */
    public static final String ANDESITE_PLATED_BOAT = "workling:andesite_plated_boat";

    public enum Slot2 {
        TOOL,
        WEAPON,
        BACKPACK,
        GUNPOWDER,
        DISABLED
    }

    /**
     * What this golem kind holds in the second outfit slot. Weapon and
     * disabled slots are closed.
     */
    public static Slot2 slot2(String kind) {
        // JOB_TOOLS is consulted before the switch, so a kind listed there is always TOOL;
        // ice_worker is one such kind.
        if (JOB_TOOLS.containsKey(kind))
            return Slot2.TOOL;
        return switch (kind) {
            case "netherite", "obsidian", "brass_archer", "nautilus_abyssal", "ice_warrior" -> Slot2.WEAPON;
            case "redstone", "delivery" -> Slot2.BACKPACK;
            case "builder" -> Slot2.GUNPOWDER;
            default -> Slot2.DISABLED;
        };
    }

    /** May this item sit in this golem's slot 2? */
    public static boolean slot2Accepts(String kind, String itemId) {
        return switch (slot2(kind)) {
            // An exact id match with the kind's single job tool; for example, a miner accepts only
            // "workling:andesite_pickaxe".
            case TOOL -> itemId.equals(JOB_TOOLS.get(kind));
            case BACKPACK -> itemId.equals(STOCKER_BACKPACK);
            case GUNPOWDER -> itemId.equals(GUNPOWDER);
            case WEAPON, DISABLED -> false;
        };
    }

    /** Is this golem's slot 2 closed? */
    public static boolean slot2Closed(String kind) {
        Slot2 s = slot2(kind);
        return s == Slot2.WEAPON || s == Slot2.DISABLED;
    }

    /** Gunpowder stacks to 64; every other occupant is a single item. */
    public static int slot2MaxStack(String kind) {
        return slot2(kind) == Slot2.GUNPOWDER ? 64 : 1;
    }

    /** Does this golem kind have an accessory slot? */
    public static boolean hasAccessorySlot(String kind) {
        return "delivery".equals(kind);
    }

    /**
     * Only the andesite plated boat fits the accessory slot.
     */
    public static boolean accessoryAccepts(String kind, ItemStack stack) {
        // The stack's registry key is turned into a "namespace:path" string and compared with the
        // boat id. Empty stacks and kinds without the slot are refused first.
        return hasAccessorySlot(kind) && !stack.isEmpty()
            && ANDESITE_PLATED_BOAT.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
    }

    /** The tool that enables this kind's job, if any. */
    @Nullable
    public static String jobTool(String kind) {
        return JOB_TOOLS.get(kind);
    }

    public static boolean uses(String kind, String itemId) {
        // An unknown kind falls back to an empty list, so the result is false.
        return ITEMS.getOrDefault(kind, List.of()).contains(itemId);
    }

    public static boolean isGlobalRepair(String itemId) {
        return GLOBAL_REPAIR.contains(itemId);
    }

    public static boolean anyUses(String itemId) {
        // Scans every kind's list, so an item counts if at least one kind takes it.
        return ITEMS.values().stream().anyMatch(l -> l.contains(itemId));
    }

    public static Set<String> kinds() {
        return ITEMS.keySet();
    }
}
