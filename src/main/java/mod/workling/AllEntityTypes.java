package mod.workling;

import mod.workling.content.contraptions.actors.seat.SeatEntity;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.archerGolem.BrassArcherGolem;
import mod.workling.content.equipment.iceGolem.IceShard;
import mod.workling.content.equipment.iceGolem.IceWarriorGolem;
import mod.workling.content.equipment.netheriteGolem.NetheriteGolem;
import mod.workling.content.equipment.obsidianGolem.ObsidianGolem;
import mod.workling.content.equipment.deliveryGolem.DeliveryGolem;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolem;
import mod.workling.content.logistics.box.PackageEntity;
import mod.workling.foundation.registry.EntityEntry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's entity types.
 */
public class AllEntityTypes {

    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, Workling.ID);

    public static final EntityEntry<SeatEntity> SEAT = entity("seat",
        EntityType.Builder.<SeatEntity>of(SeatEntity::new, MobCategory.MISC).sized(0.25f, 0.35f));
    public static final EntityEntry<AndesiteGolem> ANDESITE_GOLEM = entity("andesite_golem",
        EntityType.Builder.<AndesiteGolem>of(AndesiteGolem::new, MobCategory.MISC).sized(0.49f, 0.98f));
    public static final EntityEntry<BrassArcherGolem> BRASS_ARCHER_GOLEM = entity("brass_archer_golem",
        EntityType.Builder.<BrassArcherGolem>of(BrassArcherGolem::new, MobCategory.MISC).sized(0.49f, 0.98f));
    public static final EntityEntry<NetheriteGolem> NETHERITE_GOLEM = entity("netherite_golem",
        EntityType.Builder.<NetheriteGolem>of(NetheriteGolem::new, MobCategory.MISC).sized(0.49f, 0.98f).fireImmune());
    public static final EntityEntry<ObsidianGolem> OBSIDIAN_GOLEM = entity("obsidian_golem",
        EntityType.Builder.<ObsidianGolem>of(ObsidianGolem::new, MobCategory.MISC).sized(0.49f, 0.98f));
    public static final EntityEntry<IceWarriorGolem> ICE_WARRIOR_GOLEM = entity("ice_warrior_golem",
        EntityType.Builder.<IceWarriorGolem>of(IceWarriorGolem::new, MobCategory.MISC).sized(0.49f, 0.98f));
    public static final EntityEntry<IceShard> ICE_SHARD = entity("ice_shard",
        EntityType.Builder.<IceShard>of(IceShard::new, MobCategory.MISC).sized(0.25f, 0.25f));
    public static final EntityEntry<RedstoneGolem> REDSTONE_GOLEM = entity("redstone_golem",
        EntityType.Builder.<RedstoneGolem>of(RedstoneGolem::new, MobCategory.MISC).sized(0.49f, 0.98f));
    public static final EntityEntry<DeliveryGolem> DELIVERY_GOLEM = entity("delivery_golem",
        EntityType.Builder.<DeliveryGolem>of(DeliveryGolem::new, MobCategory.MISC).sized(0.49f, 0.98f));
    public static final EntityEntry<PackageEntity> PACKAGE = entity("package",
        EntityType.Builder.<PackageEntity>of(PackageEntity::new, MobCategory.MISC).sized(1, 1));
    /** A boat that drops and is picked as the plated-boat item. */
    public static final EntityEntry<Boat> ANDESITE_PLATED_BOAT = entity("andesite_plated_boat",
        EntityType.Builder.<Boat>of((type, level) -> new Boat(type, level, () -> AllItems.ANDESITE_PLATED_BOAT.get()), MobCategory.MISC)
            .sized(1.375f, 0.5625f).clientTrackingRange(10));

    static <T extends Entity> EntityEntry<T> entity(String name, EntityType.Builder<T> builder) {
        return new EntityEntry<>(ENTITY_TYPES.register(name,
            id -> builder.build(ResourceKey.create(Registries.ENTITY_TYPE, id))));
    }

    public static void register(IEventBus modEventBus) {
        ENTITY_TYPES.register(modEventBus);
        modEventBus.addListener(AllEntityTypes::registerAttributes);
    }

    private static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(ANDESITE_GOLEM.get(), AndesiteGolem.createAttributes().build());
        event.put(BRASS_ARCHER_GOLEM.get(), BrassArcherGolem.createAttributes().build());
        event.put(NETHERITE_GOLEM.get(), NetheriteGolem.createAttributes().build());
        event.put(OBSIDIAN_GOLEM.get(), AndesiteGolem.createAttributes().build());
        event.put(ICE_WARRIOR_GOLEM.get(), BrassArcherGolem.createAttributes().build());
        event.put(REDSTONE_GOLEM.get(), RedstoneGolem.createAttributes().build());
        event.put(DELIVERY_GOLEM.get(), DeliveryGolem.createAttributes().build());
    }
}
