// Stand-in for the game's vanilla entity types (those the mod's code names).
package net.minecraft.world.entity;

import java.util.Locale;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class EntityTypes {
    private EntityTypes() {}

    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM = Registry.register(BuiltInRegistries.ENTITY_TYPE, "item",
        new EntityType<>(net.minecraft.world.entity.item.ItemEntity::new, MobCategory.MISC, 0.25f, 0.25f));
    public static final EntityType<net.minecraft.world.entity.projectile.arrow.Arrow> ARROW = Registry.register(BuiltInRegistries.ENTITY_TYPE, "arrow",
        new EntityType<>(net.minecraft.world.entity.projectile.arrow.Arrow::new, MobCategory.MISC, 0.5f, 0.5f));
    public static final EntityType<net.minecraft.world.entity.monster.zombie.Zombie> ZOMBIE = Registry.register(BuiltInRegistries.ENTITY_TYPE, "zombie",
        new EntityType<>(net.minecraft.world.entity.monster.zombie.Zombie::new, MobCategory.MONSTER, 0.6f, 1.95f));
    public static final EntityType<net.minecraft.world.entity.monster.zombie.Husk> HUSK = Registry.register(BuiltInRegistries.ENTITY_TYPE, "husk",
        new EntityType<>(net.minecraft.world.entity.monster.zombie.Husk::new, MobCategory.MONSTER, 0.6f, 1.95f));
    public static final EntityType<?> ARMADILLO = register("armadillo");
    public static final EntityType<?> BEE = register("bee");
    public static final EntityType<?> CAMEL = register("camel");
    public static final EntityType<?> CAT = register("cat");
    public static final EntityType<?> CHICKEN = register("chicken");
    public static final EntityType<?> COW = register("cow");
    public static final EntityType<?> DONKEY = register("donkey");
    public static final EntityType<?> FOX = register("fox");
    public static final EntityType<?> GOAT = register("goat");
    public static final EntityType<?> HORSE = register("horse");
    public static final EntityType<?> LLAMA = register("llama");
    public static final EntityType<?> MOOSHROOM = register("mooshroom");
    public static final EntityType<?> MULE = register("mule");
    public static final EntityType<?> OCELOT = register("ocelot");
    public static final EntityType<?> PANDA = register("panda");
    public static final EntityType<?> PARROT = register("parrot");
    public static final EntityType<?> PIG = register("pig");
    public static final EntityType<?> POLAR_BEAR = register("polar_bear");
    public static final EntityType<?> RABBIT = register("rabbit");
    public static final EntityType<?> SHEEP = register("sheep");
    public static final EntityType<?> SNIFFER = register("sniffer");
    public static final EntityType<?> TRADER_LLAMA = register("trader_llama");
    public static final EntityType<?> TURTLE = register("turtle");
    public static final EntityType<?> WOLF = register("wolf");

    private static EntityType<?> register(String name) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, name.toLowerCase(Locale.ROOT), new EntityType<>(null, MobCategory.CREATURE, 0.9f, 1.4f));
    }
}
