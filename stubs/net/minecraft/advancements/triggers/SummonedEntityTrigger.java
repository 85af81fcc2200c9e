// Stand-in for the game's trigger of the advancements earned by summoning an entity. The stand-in
// loads only the mod's advancements, none of which listens for it, so firing it earns nothing.
package net.minecraft.advancements.triggers;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class SummonedEntityTrigger {
    public void trigger(ServerPlayer player, Entity entity) {
    }
}
