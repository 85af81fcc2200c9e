/*
 * Works out the work radius to draw for a golem's chest or construction block, and toggles a
 * client-side range display when such a block is wrenched. radius gets a kind id either from the
 * chest's GolemKind or from the construction block's registry path, then maps that id to a radius.
 * Zero means there is nothing to show.
 */
package mod.workling.content.equipment.andesiteGolem;

import mod.workling.AllItems;
import mod.workling.content.equipment.archerGolem.BrassArcherGolem;
import mod.workling.content.equipment.deliveryGolem.DeliveryGolemRules;
import mod.workling.content.equipment.golemRevival.GolemKind;
import mod.workling.content.equipment.iceGolem.IceWorkerGolem;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemRules;

import net.createmod.catnip.api.platform.services.PlatformHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class GolemRangeDisplay {
    private GolemRangeDisplay() {
    }

    /** The per-golem work radius, or zero when this golem has no range to show. */
    public static int radius(BlockState state) {
        GolemKind golem = GolemKind.ofChest(state);
        String id;
        if (golem != null) {
            id = golem.id;
        } else if (state.getBlock() instanceof GolemConstructionBlock) {
            // The kind id is the registry path minus its suffix; for example,
            // "farmer_golem_construction_block" yields "farmer".
            String path = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
            if (!path.endsWith("_golem_construction_block"))
                return 0;
            id = path.substring(0, path.length() - "_golem_construction_block".length());
        } else {
            return 0;
        }
        return switch (id) {
            case "redstone" -> RedstoneGolemRules.RANGE;
            case "netherite", "obsidian" -> 24;
            case "brass_archer", "ice_warrior" -> BrassArcherGolem.OPERATIONAL_RADIUS;
            case "ice_worker" -> IceWorkerGolem.WORK_RADIUS;
            case "nautilus_abyssal" -> NautilusAbyssalGolem.WORK_RADIUS;
            case "miner" -> MinerGolem.WORK_RADIUS;
            case "delivery" -> DeliveryGolemRules.REST_RADIUS;
            case "farmer" -> FarmerGolem.WORK_RADIUS;
            // Kinds with no case of their own, such as "andesite", get 15.
            default -> 15;
        };
    }

    /** Whether a wrench on this golem's chest should bring up its range. */
    public static boolean isEligible(BlockState state) {
        return radius(state) > 0;
    }

    /** Toggles the range display when a golem's chest is wrenched without sneaking. */
    public static InteractionResult wrenchOnChest(ItemStack held, BlockState state, Level level, BlockPos pos, Player player) {
        // A non-wrench item, a sneaking player or a block with no range returns PASS, leaving the
        // interaction to other handlers.
        if (!AllItems.WRENCH.isIn(held) || player.isShiftKeyDown() || !isEligible(state))
            return InteractionResult.PASS;
        // Only the client toggles the display, but both sides return SUCCESS.
        if (level.isClientSide())
            PlatformHelper.INSTANCE.executeOnClientOnly(() -> () -> GolemRangeClient.toggle(pos, state));
        return InteractionResult.SUCCESS;
    }

    /** Is an offset within the radius, measured as a circle? */
    public static boolean contains(int radius, int dx, int dz) {
        // Squares are computed in long so large offsets cannot overflow int. For example, radius
        // 15 with dx 9 and dz 12 gives 81 + 144 = 225 ≤ 225, so the offset is inside.
        return (long) dx * dx + (long) dz * dz <= (long) radius * radius;
    }
}
