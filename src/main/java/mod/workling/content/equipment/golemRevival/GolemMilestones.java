/*
 * Awarding in two steps: owner queues a milestone id on the golem's chest, and award drains that
 * queue for a player and grants every remaining criterion of each matching advancement, which
 * completes it at once.
 */
package mod.workling.content.equipment.golemRevival;

import mod.workling.Workling;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.level.ServerPlayer;

/**
 * Milestones a golem earns for the player who owns it. They are kept on the
 * golem's chest until its owner opens the chest, and are then awarded as the
 * advancements {@code workling:golem/<milestone>}.
 */
public final class GolemMilestones {

    private GolemMilestones() {}

    /** Marks the milestone on the golem's chest, to be awarded to its owner. */
    public static void owner(AndesiteGolem golem, String milestoneId) {
        AndesiteGolemChestBlockEntity chest = golem.getChest();
        // A golem without a chest earns nothing, and the milestone is lost.
        if (chest != null) chest.markPendingMilestone(milestoneId);
    }

    /** Awards the player every milestone waiting on the chest. */
    public static void award(ServerPlayer player, AndesiteGolemChestBlockEntity chest) {
        for (String milestone : chest.takePendingMilestones()) {
            // The id is resolved under the golem/ path. An id with no matching advancement is
            // skipped, and since it has already been taken from the chest it is not tried again.
            AdvancementHolder advancement = player.getServer().getAdvancements().get(Workling.asResource("golem/" + milestone));
            if (advancement == null) continue;
            // An advancement that is already done has no remaining criteria, so nothing is granted
            // twice.
            for (String criterion : player.getAdvancements().getOrStartProgress(advancement).getRemainingCriteria())
                player.getAdvancements().award(advancement, criterion);
        }
    }
}
