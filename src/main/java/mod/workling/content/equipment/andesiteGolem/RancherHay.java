package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.jetbrains.annotations.Nullable;

/**
 * Wheat, sourced from a hay bale: either one kept in the chest or one
 * placed in the world near it. A bale is broken back into wheat, which
 * goes into the chest.
 */
public final class RancherHay {
    public static final String HAY_BALE = "minecraft:hay_block";

    /** Wheat per bale. */
    public static final int WHEAT_PER_BALE = 9;

    /** How far below and above the chest placed bales are searched for. */
    public static final int BELOW = 4;

    /**
     * With BELOW, the search covers 13 layers: from 4 below the chest to 8 above it.
     */
    public static final int ABOVE = 8;

    /** Reach distance for a rancher. */
    public static final double REACH = 3.0;

    private RancherHay() {}

    /** Whether the animal takes wheat as food. */
    public static boolean eatsWheat(Animal animal) {
        return animal.isFood(new ItemStack(Items.WHEAT));
    }

    public static boolean isHayBale(ItemStack stack) {
        return stack.is(Items.HAY_BLOCK);
    }

    /** Is there a bale in the chest? Personal inventory first. */
    public static boolean chestHasBale(AndesiteGolemChestBlockEntity chest) {
        for (int i = 0; i < chest.getPersonal().getContainerSize(); i++) {
            if (isHayBale(chest.getPersonal().getItem(i))) return true;
        }
        for (int i = 0; i < chest.getContainer().getContainerSize(); i++) {
            if (isHayBale(chest.getContainer().getItem(i))) return true;
        }
        return false;
    }

    /**
     * The highest placed hay bale around home, or {@code null}. Within a
     * layer, the bale closest to home wins.
     */
    @Nullable
    public static BlockPos highestPlacedBale(Level level, BlockPos home, int radius) {
        // Top layer first, so a higher bale always wins over a nearer, lower one. The first layer
        // that holds any bale ends the search.
        for (int y = home.getY() + ABOVE; y >= home.getY() - BELOW; y--) {
            BlockPos best = null;
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    var p = new BlockPos(home.getX() + x, y, home.getZ() + z);
                    // Unloaded positions are skipped without reading their block.
                    if (!level.isLoaded(p) || !level.getBlockState(p).is(Blocks.HAY_BLOCK)) continue;
                    // Strict less-than: on a tie, the first bale found (lowest x, then lowest z)
                    // stays.
                    if (best == null || p.distSqr(home) < best.distSqr(home)) best = p;
                }
            }
            if (best != null) return best;
        }
        return null;
    }

    /**
     * One wheat from a bale: a bale in the chest first, otherwise a placed
     * bale within the radius. Empty when there is no bale to break.
     */
    public static ItemStack wheatFromBale(ServerLevel level, AndesiteGolemChestBlockEntity chest, int radius) {
        // A bale in the chest is used before any placed bale is broken.
        ItemStack wheat = wheatFromChestBale(level, chest);
        if (!wheat.isEmpty()) return wheat;
        BlockPos placed = highestPlacedBale(level, chest.getBlockPos(), radius);
        if (placed == null) return ItemStack.EMPTY;
        return breakPlacedBale(level, chest, placed);
    }

    public static ItemStack wheatFromChestBale(ServerLevel level, AndesiteGolemChestBlockEntity chest) {
        // The bale leaves the chest first. If none matches, no wheat is made.
        if (chest.takeMaintenance(RancherHay::isHayBale).isEmpty()) return ItemStack.EMPTY;
        return undo(level, chest);
    }

    public static ItemStack breakPlacedBale(ServerLevel level, AndesiteGolemChestBlockEntity chest, BlockPos pos) {
        // Rechecked so a position that no longer holds a bale yields nothing and destroys nothing.
        if (!level.getBlockState(pos).is(Blocks.HAY_BLOCK)) return ItemStack.EMPTY;
        // The bale drops no item; its wheat comes from undo instead.
        level.destroyBlock(pos, false);
        return undo(level, chest);
    }

    /**
     * The rest of the wheat goes into the chest, personal inventory first.
     * Whatever does not fit is dropped above the chest.
     */
    private static ItemStack undo(ServerLevel level, AndesiteGolemChestBlockEntity chest) {
        // 9 - 1 = 8 wheat go to the chest and the returned stack is the ninth, so one bale always
        // gives WHEAT_PER_BALE in total.
        ItemStack rest = chest.insertPersonal(new ItemStack(Items.WHEAT, WHEAT_PER_BALE - 1));
        if (!rest.isEmpty()) rest = chest.insert(rest);
        if (!rest.isEmpty()) {
            BlockPos at = chest.getBlockPos().above();
            level.addFreshEntity(new ItemEntity(level, at.getX() + 0.5, at.getY() + 0.2, at.getZ() + 0.5, rest));
        }
        // The remaining wheat is handed to the caller
        return new ItemStack(Items.WHEAT);
    }
}
