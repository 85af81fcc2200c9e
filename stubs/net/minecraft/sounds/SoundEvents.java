// Stand-in for the game's sound events (those the mod's code names).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    private SoundEvents() {}

    /**
     * These are direct holders tied to no registry, where the game's are registered references.
     */
    public static final Holder<SoundEvent> ARMOR_EQUIP_LEATHER = Holder.direct(sound("item.armor.equip_leather"));
    public static final Holder<SoundEvent> ARMOR_EQUIP_IRON = Holder.direct(sound("item.armor.equip_iron"));
    public static final Holder<SoundEvent> ARMOR_EQUIP_COPPER = Holder.direct(sound("item.armor.equip_copper"));
    public static final SoundEvent BUCKET_FILL = sound("item.bucket.fill");
    public static final SoundEvent FIREWORK_ROCKET_BLAST = sound("entity.firework_rocket.blast");

    public static final SoundEvent BOTTLE_FILL = sound("item.bottle.fill");
    public static final SoundEvent BEEHIVE_SHEAR = sound("block.beehive.shear");
    public static final SoundEvent ANVIL_USE = sound("block.anvil.use");
    public static final SoundEvent ANVIL_DESTROY = sound("block.anvil.destroy");
    public static final SoundEvent SNOW_GOLEM_SHOOT = sound("entity.snow_golem.shoot");
    public static final SoundEvent SKELETON_SHOOT = sound("entity.skeleton.shoot");

    private static SoundEvent sound(String name) {
        return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(name));
    }
}
