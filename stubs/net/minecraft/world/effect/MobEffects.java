// Stand-in for the game's status effects (those the mod's code names).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    private MobEffects() {}

    public static final Holder<MobEffect> SLOWNESS = Holder.direct(new MobEffect("slowness"));
}
