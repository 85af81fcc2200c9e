package mod.workling.content.equipment.andesiteGolem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;

@EventBusSubscriber
public final class GolemPortals {
    private GolemPortals() {}

    /** Whether the entity is in a portal and on portal cooldown. */
    public static boolean throughPortal(Entity entity) {
        // Needs both a portal in progress and an active cooldown.
        return entity.portalProcess != null && entity.isOnPortalCooldown();
    }

    @SubscribeEvent
    public static void onTravelToDimension(EntityTravelToDimensionEvent event) {
        Entity entity = event.getEntity();
        // Travel within the same dimension is ignored.
        if (event.getDimension().equals(entity.level().dimension()))
            return;

        // Golems never change dimension themselves; golems riding a travelling
        // entity are dismounted so the vehicle goes without them.
        if (entity instanceof AndesiteGolem) {
            event.setCanceled(true);
            return;
        }

        // Golems are collected first and dismounted afterwards, so the passenger tree is not
        // changed while it is walked. Indirect passengers include passengers of passengers.
        List<AndesiteGolem> golems = new ArrayList<>();
        for (Entity passenger : entity.getIndirectPassengers())
            if (passenger instanceof AndesiteGolem golem)
                golems.add(golem);

        golems.forEach(Entity::stopRiding);
    }
}
