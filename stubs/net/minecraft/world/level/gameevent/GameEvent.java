// Stand-in for the game's vibration events (those the mod's code names).
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;

public final class GameEvent {
    public static final Holder<GameEvent> FLUID_PICKUP = Holder.direct(new GameEvent());

    /**
     * Carries no notification radius, unlike the game's events.
     */
    private GameEvent() {}
}
