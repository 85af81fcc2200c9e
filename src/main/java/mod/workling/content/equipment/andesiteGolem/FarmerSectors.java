package mod.workling.content.equipment.andesiteGolem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/// Splits a farm into sectors, one per crop type, relative to the farmer's facing.
///
/// - one type: the whole farm;
/// - two types: left and right halves;
/// - three types: the left half split front/back, the right half whole;
/// - four types: left/right halves each split front/back.
///
/// The ring directly around the farmer and the dividing lines belong to no crop sector.
public final class FarmerSectors {
    /// The maximum number of crop types, and of sectors.
    public static final int SLOTS = 4;
    /// No sector: there are no crop types.
    public static final int NONE = -2;
    /// The ring around the farmer or a dividing line between sectors.
    public static final int STREET = -1;

    private FarmerSectors() {}

    /// Whether an item counts as a crop type.
    public static boolean accepts(ItemStack stack) {
        return AndesiteGolemChestBlockEntity.isCropSeed(stack);
    }

    /// The distinct accepted crop types among the first [#SLOTS] filter slots.
    public static List<Item> types(Container filters) {
        List<Item> types = new ArrayList<>();
        // Duplicates are skipped, so the order of first appearance decides each type's sector
        // index. Slots beyond a smaller container are never read.
        for (int i = 0; i < Math.min(SLOTS, filters.getContainerSize()); i++) {
            ItemStack stack = filters.getItem(i);
            if (accepts(stack) && !types.contains(stack.getItem())) {
                types.add(stack.getItem());
            }
        }
        return types;
    }

    /// Whether the offset lies on the ring directly around the farmer.
    public static boolean ring(int dx, int dz) {
        // The farmer's own cell (0, 0) is not on the ring; with two or more types it falls on the
        // left/right dividing line.
        return Math.max(Math.abs(dx), Math.abs(dz)) == 1;
    }

    /// The offset's distance along the facing direction.
    public static int front(Direction facing, int dx, int dz) {
        return dx * facing.getStepX() + dz * facing.getStepZ();
    }

    /// The offset's distance along the facing's clockwise direction.
    public static int left(Direction facing, int dx, int dz) {
        // When facing NORTH this is EAST, so offset (2, -3) gives front 3 and left 2.
        Direction left = facing.getClockWise();
        return dx * left.getStepX() + dz * left.getStepZ();
    }

    /// The sector an offset falls in for `types` crop types and the given facing: [#STREET] on the
    /// ring or a dividing line, [#NONE] without types, else the sector index.
    public static int sectorAt(int types, Direction facing, int dx, int dz) {
        if (ring(dx, dz)) {
            return STREET;
        }
        // The ring is checked first, so it stays STREET even when there are no crop types.
        if (types <= 0) {
            return NONE;
        }
        if (types == 1) {
            return 0;
        }
        int front = front(facing, dx, dz);
        int left = left(facing, dx, dz);
        // The line between the left and right halves belongs to no sector.
        if (left == 0) {
            return STREET;
        }
        if (types == 2) {
            return left > 0 ? 0 : 1;
        }
        if (left > 0) {
            return front == 0 ? STREET : front > 0 ? 0 : 1;
        }
        // With three types the right half stays whole.
        if (types == 3) {
            return 2;
        }
        // More than four types split the same way as four.
        return front == 0 ? STREET : front > 0 ? 2 : 3;
    }

    /// The region name of sector `index` for the given number of types.
    public static String region(int types, int index) {
        return switch (types) {
            case 1 -> "whole";
            case 2 -> index == 0 ? "left" : "right";
            case 3 -> index == 0 ? "left_front" : index == 1 ? "left_back" : "right";
            // Also reached for zero or fewer types; any index above 2 here maps to right_back.
            default -> switch (index) {
                case 0 -> "left_front";
                case 1 -> "left_back";
                case 2 -> "right_front";
                default -> "right_back";
            };
        };
    }
}
