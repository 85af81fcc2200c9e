// Stand-in for the loader's hooks into the game.
package net.neoforged.neoforge.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;

public final class EventHooks {
    private EventHooks() {}

    /** The experience a dying entity drops, after the drop event's listeners; 0 if one cancels it. */
    public static int getExperienceDrop(LivingEntity entity, Player attackingPlayer, int originalExperience) {
        LivingExperienceDropEvent event = NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(entity, attackingPlayer, originalExperience));
        return event.isCanceled() ? 0 : event.getDroppedExperience();
    }
}
