package mod.workling.content.equipment.golemRevival;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;

/**
 * Milestones a golem earns for the player who owns it. They are kept on the
 * golem's chest until they are awarded.
 */
public final class GolemMilestones {

    private GolemMilestones() {}

    /** Marks the milestone on the golem's chest, to be awarded to its owner. */
    public static void owner(AndesiteGolem golem, String milestoneId) {
        AndesiteGolemChestBlockEntity chest = golem.getChest();
        if (chest != null) chest.markPendingMilestone(milestoneId);
    }
}
