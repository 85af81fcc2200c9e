// Stand-in for the game's criterion triggers that mod code fires.
package net.minecraft.advancements.triggers;

public final class CriteriaTriggers {
    public static final SummonedEntityTrigger SUMMONED_ENTITY = new SummonedEntityTrigger();

    private CriteriaTriggers() {}
}
