// Stand-in for the game's entity attributes (those the mod's code names).
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    private Attributes() {}

    /**
     * None of these carries a minimum or maximum, unlike the game's ranged attributes.
     */
    public static final Holder<Attribute> MAX_HEALTH = Holder.direct(new Attribute("max_health", 20));
    public static final Holder<Attribute> MOVEMENT_SPEED = Holder.direct(new Attribute("movement_speed", 0.7));
    public static final Holder<Attribute> ATTACK_DAMAGE = Holder.direct(new Attribute("attack_damage", 2));
    public static final Holder<Attribute> ARMOR = Holder.direct(new Attribute("armor", 0));
    public static final Holder<Attribute> ARMOR_TOUGHNESS = Holder.direct(new Attribute("armor_toughness", 0));
    public static final Holder<Attribute> FALL_DAMAGE_MULTIPLIER = Holder.direct(new Attribute("fall_damage_multiplier", 1));
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = Holder.direct(new Attribute("knockback_resistance", 0));
    public static final Holder<Attribute> FOLLOW_RANGE = Holder.direct(new Attribute("follow_range", 32));
    public static final Holder<Attribute> STEP_HEIGHT = Holder.direct(new Attribute("step_height", 0.6));
    public static final Holder<Attribute> WATER_MOVEMENT_EFFICIENCY = Holder.direct(new Attribute("water_movement_efficiency", 0));
    public static final Holder<Attribute> SAFE_FALL_DISTANCE = Holder.direct(new Attribute("safe_fall_distance", 3));
}
