/*
 * Decides whether a stack is a given tool, and wears such tools down as a worker uses them. usable
 * matches the full registry key string and requires durability to be left. use looks first in the
 * chest's tool container and only then in its personal supplies. It wears the first usable match
 * by one point and empties its slot once damage reaches the maximum. The chest is marked changed
 * after every use, even when no tool was found.
 */
package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * The tools a worker works with: a tool counts while it is not worn out,
 * and each use wears it by one point.
 */
public final class WorkerToolUse {

    private WorkerToolUse() {}

    /** Whether the stack is the tool with this id and still has uses left. */
    public static boolean usable(ItemStack stack, String toolId) {
        // The id is compared with the whole namespace:path key, so an id given without its
        // namespace never matches.
        if (stack.isEmpty() || !toolId.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString())) return false;
        // A tool without durability never wears out.
        return !stack.isDamageableItem() || stack.getDamageValue() < stack.getMaxDamage();
    }

    /**
     * Wears the matching tool by one use: the one in the tool slot, else one among the personal
     * supplies (the shovel is kept there). A tool that wears out breaks and is gone.
     */
    public static void use(AndesiteGolemChestBlockEntity chest, String toolId) {
        // The personal supplies are searched only when the tool slot holds no usable match. When
        // neither holds one, nothing is worn, but setChanged still runs.
        if (!wear(chest.getTool(), toolId)) wear(chest.getPersonal(), toolId);
        chest.setChanged();
    }

    private static boolean wear(Container container, String toolId) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.getItem(i);
            if (!usable(stack, toolId)) continue;
            // A tool that cannot be damaged counts as used, yet its stack is left untouched.
            if (stack.isDamageableItem()) {
                stack.setDamageValue(stack.getDamageValue() + 1);
                // For example, at max damage 59 a tool at damage 58 goes to 59 and its slot is
                // emptied.
                if (stack.getDamageValue() >= stack.getMaxDamage()) container.setItem(i, ItemStack.EMPTY);
            }
            // Only the first usable match in slot order is worn, even when several are present.
            return true;
        }
        return false;
    }
}
