// Stand-in for the game's vanilla entity types (those the mod's code names).
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.feline.Cat;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.entity.vehicle.minecart.Minecart;
import net.minecraft.world.item.Items;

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
    public static final EntityType<Animal> ARMADILLO = animal("armadillo", Animal::new);
    public static final EntityType<Animal> BEE = animal("bee", Animal::new);
    public static final EntityType<Animal> CAMEL = animal("camel", Animal::new);
    public static final EntityType<Cat> CAT = animal("cat", Cat::new);
    public static final EntityType<Chicken> CHICKEN = animal("chicken", Chicken::new);
    public static final EntityType<Cow> COW = animal("cow", Cow::new);
    public static final EntityType<Animal> DONKEY = animal("donkey", Animal::new);
    public static final EntityType<Animal> FOX = animal("fox", Animal::new);
    public static final EntityType<Animal> FROG = animal("frog", Animal::new);
    public static final EntityType<Animal> GOAT = animal("goat", Animal::new);
    public static final EntityType<Animal> HORSE = animal("horse", Animal::new);
    public static final EntityType<Animal> LLAMA = animal("llama", Animal::new);
    public static final EntityType<Animal> MOOSHROOM = animal("mooshroom", Animal::new);
    public static final EntityType<Animal> MULE = animal("mule", Animal::new);
    public static final EntityType<Animal> OCELOT = animal("ocelot", Animal::new);
    public static final EntityType<Animal> PANDA = animal("panda", Animal::new);
    public static final EntityType<Animal> PARROT = animal("parrot", Animal::new);
    public static final EntityType<Pig> PIG = animal("pig", Pig::new);
    public static final EntityType<Animal> POLAR_BEAR = animal("polar_bear", Animal::new);
    public static final EntityType<Animal> RABBIT = animal("rabbit", Animal::new);
    public static final EntityType<Sheep> SHEEP = animal("sheep", Sheep::new);
    public static final EntityType<Animal> SKELETON_HORSE = animal("skeleton_horse", Animal::new);
    public static final EntityType<Animal> SNIFFER = animal("sniffer", Animal::new);
    public static final EntityType<Animal> STRIDER = animal("strider", Animal::new);
    public static final EntityType<Animal> TRADER_LLAMA = animal("trader_llama", Animal::new);
    public static final EntityType<Animal> TURTLE = animal("turtle", Animal::new);
    public static final EntityType<Villager> VILLAGER = Registry.register(BuiltInRegistries.ENTITY_TYPE, "villager",
        new EntityType<>(Villager::new, MobCategory.MISC, 0.6f, 1.95f));
    public static final EntityType<Animal> WOLF = animal("wolf", Animal::new);
    // Types the tests only name; the stand-in runs none of their own behaviour, so a plain class serves.
    public static final EntityType<Villager> WANDERING_TRADER = Registry.register(BuiltInRegistries.ENTITY_TYPE, "wandering_trader",
        new EntityType<>(Villager::new, MobCategory.CREATURE, 0.6f, 1.95f));
    /**
     * Blaze builds a Zombie here, while the game's blaze is its own monster class.
     */
    public static final EntityType<net.minecraft.world.entity.monster.zombie.Zombie> BLAZE = Registry.register(BuiltInRegistries.ENTITY_TYPE, "blaze",
        new EntityType<>(net.minecraft.world.entity.monster.zombie.Zombie::new, MobCategory.MONSTER, 0.6f, 1.8f));
    /**
     * Iron golem builds an Animal here; the game's iron golem is not an animal and has its own
     * class.
     */
    public static final EntityType<Animal> IRON_GOLEM = Registry.register(BuiltInRegistries.ENTITY_TYPE, "iron_golem",
        new EntityType<>(Animal::new, MobCategory.MISC, 1.4f, 2.7f));
    public static final EntityType<Animal> AXOLOTL = animal("axolotl", Animal::new);
    public static final EntityType<Animal> COD = animal("cod", Animal::new);
    public static final EntityType<Animal> HAPPY_GHAST = animal("happy_ghast", Animal::new);
    public static final EntityType<Animal> TADPOLE = animal("tadpole", Animal::new);
    public static final EntityType<Animal> NAUTILUS = animal("nautilus", Animal::new);
    public static final EntityType<Boat> OAK_BOAT = Registry.register(BuiltInRegistries.ENTITY_TYPE, "oak_boat",
        new EntityType<>((EntityType<Boat> type, net.minecraft.world.level.Level level) -> new Boat(type, level, () -> Items.OAK_BOAT), MobCategory.MISC, 1.375f, 0.5625f));
    public static final EntityType<Minecart> MINECART = Registry.register(BuiltInRegistries.ENTITY_TYPE, "minecart",
        new EntityType<>(Minecart::new, MobCategory.MISC, 0.98f, 0.7f));

    /**
     * Every type made here shares the CREATURE category and a 0.9 by 1.4 size, and most use the
     * plain Animal class; in the game each has its own class and size, and some, such as cod and
     * axolotl, sit in other categories.
     */
    private static <T extends Animal> EntityType<T> animal(String name, EntityType.EntityFactory<T> factory) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, name, new EntityType<>(factory, MobCategory.CREATURE, 0.9f, 1.4f));
    }
}
