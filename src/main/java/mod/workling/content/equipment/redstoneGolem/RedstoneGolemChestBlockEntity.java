/*
 * Adds a nine-slot distribution container to a golem chest, registered under the Distribution key
 * so the parent saves and loads it with the rest. Two static filters decide what belongs there.
 * distributable accepts supplies, crop seeds, slot-2 items, accessories and job supplies of any
 * golem kind, builder included. storageDeliverable also leaves out the global repair materials.
 * Loads that come back undelivered go to the distribution container first.
 */
package mod.workling.content.equipment.redstoneGolem;

import java.util.stream.Stream;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.andesiteGolem.GolemMaintenance;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The Stocker's chest: besides a golem chest's inventories, the distribution stock it hands out to the
 *  golems around. */
public class RedstoneGolemChestBlockEntity extends AndesiteGolemChestBlockEntity {
    public static final int DISTRIBUTION_SLOTS = 9;

    private final SimpleContainer distribution = new Inventory(DISTRIBUTION_SLOTS);

    public RedstoneGolemChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        // Saved and loaded with the chest's other inventories.
        inventories.put("Distribution", distribution);
    }

    /** The stock the Stocker shares out among the golems it serves. */
    public Container getDistribution() {
        // The live container, not a copy.
        return distribution;
    }

    /** Whether the distribution stock takes the item: something a golem kind takes from a Stocker, as
     *  supplies, as its slot-2 item or as its accessory. */
    public static boolean distributable(ItemStack stack) {
        // Empty stacks are never distributable.
        if (stack.isEmpty())
            return false;
        String id = id(stack);
        // The builder has no supply list, so kinds() leaves it out; its gunpowder is still handed out.
        return GolemMaintenance.anyUses(id) || isCropSeed(stack)
            || Stream.concat(GolemMaintenance.kinds().stream(), Stream.of("builder")).anyMatch(kind -> GolemMaintenance.slot2Accepts(kind, id)
                || GolemMaintenance.accessoryAccepts(kind, stack) || isJobSupply(kind, stack));
    }

    /** Whether the item may go out from the chest's storage: a distributable item other than the
     *  repair materials every golem takes. */
    public static boolean storageDeliverable(ItemStack stack) {
        // The same test, minus the repair materials GolemMaintenance counts as global.
        return distributable(stack) && !GolemMaintenance.isGlobalRepair(id(stack));
    }

    /** Puts a load that was not handed out back into the distribution stock; returns what did not fit. */
    public ItemStack returnToDistribution(ItemStack stack) {
        // SimpleContainer.addItem merges into matching stacks, then fills empty slots, and hands
        // back the remainder, which is empty when everything fits. The stock goal sends that
        // remainder on to the chest's storage.
        return distribution.addItem(stack);
    }
}
