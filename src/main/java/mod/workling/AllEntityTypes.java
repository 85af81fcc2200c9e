/*
 * Declares every entity type of the mod and the attributes its mobs need. entity queues each
 * builder in a deferred register and builds it, under a resource key made from its id, only when
 * the entity type registry fires. register binds that register to the mod event bus and adds
 * registerAttributes, which the bus calls to give each golem type its attribute set. Seats, ice
 * shards, packages and the plated boat get none there.
 */
package mod.workling;

import mod.workling.content.contraptions.actors.seat.SeatEntity;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.BuilderGolem;
import mod.workling.content.equipment.andesiteGolem.FarmerGolem;
import mod.workling.content.equipment.andesiteGolem.LumberjackGolem;
import mod.workling.content.equipment.andesiteGolem.MinerGolem;
import mod.workling.content.equipment.andesiteGolem.NautilusAbyssalGolem;
import mod.workling.content.equipment.andesiteGolem.RancherGolem;
import mod.workling.content.equipment.deliveryGolem.DeliveryGolem;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolem;
import mod.workling.content.equipment.archerGolem.BrassArcherGolem;
import mod.workling.content.equipment.iceGolem.IceShard;
import mod.workling.content.equipment.iceGolem.IceWarriorGolem;
import mod.workling.content.equipment.iceGolem.IceWorkerGolem;
import mod.workling.content.equipment.netheriteGolem.NetheriteGolem;
import mod.workling.content.equipment.obsidianGolem.ObsidianGolem;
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

    /**
     * Kept above the entries, which register into it while the class initialises.
     */
    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, Workling.ID);

    /**
     * sized takes width then height in blocks, so a seat is a quarter block wide and 0.35 tall.
     */
    public static final EntityEntry<SeatEntity> SEAT = entity("seat",
        EntityType.Builder.<SeatEntity>of(SeatEntity::new, MobCategory.MISC).sized(0.25f, 0.35f));
    /**
     * Every golem shares a 0.49 by 0.98 block box; only the netherite golem adds fireImmune.
     */
    public static final EntityEntry<AndesiteGolem> ANDESITE_GOLEM = entity("andesite_golem",
        EntityType.Builder.<AndesiteGolem>of(AndesiteGolem::new, MobCategory.MISC).sized(0.49f, 0.98f));
    public static final EntityEntry<FarmerGolem> FARMER_GOLEM = entity("farmer_golem",
        EntityType.Builder.<FarmerGolem>of(FarmerGolem::new, MobCategory.MISC).sized(0.49f, 0.98f));
    public static final EntityEntry<LumberjackGolem> LUMBERJACK_GOLEM = entity("lumberjack_golem",
        EntityType.Builder.<LumberjackGolem>of(LumberjackGolem::new, MobCategory.MISC).sized(0.49f, 0.98f));
    public static final EntityEntry<MinerGolem> MINER_GOLEM = entity("miner_golem",
        EntityType.Builder.<MinerGolem>of(MinerGolem::new, MobCategory.MISC).sized(0.49f, 0.98f));
    public static final EntityEntry<BuilderGolem> BUILDER_GOLEM = entity("builder_golem",
        EntityType.Builder.<BuilderGolem>of(BuilderGolem::new, MobCategory.MISC).sized(0.49f, 0.98f));
    public static final EntityEntry<NautilusAbyssalGolem> NAUTILUS_ABYSSAL_GOLEM = entity("nautilus_abyssal_golem",
        EntityType.Builder.<NautilusAbyssalGolem>of(NautilusAbyssalGolem::new, MobCategory.MISC).sized(0.49f, 0.98f));
    public static final EntityEntry<RancherGolem> RANCHER_GOLEM = entity("rancher_golem",
        EntityType.Builder.<RancherGolem>of(RancherGolem::new, MobCategory.MISC).sized(0.49f, 0.98f));
    public static final EntityEntry<IceWorkerGolem> ICE_WORKER_GOLEM = entity("ice_worker_golem",
        EntityType.Builder.<IceWorkerGolem>of(IceWorkerGolem::new, MobCategory.MISC).sized(0.49f, 0.98f));
    public static final EntityEntry<RedstoneGolem> REDSTONE_GOLEM = entity("redstone_golem",
        EntityType.Builder.<RedstoneGolem>of(RedstoneGolem::new, MobCategory.MISC).sized(0.49f, 0.98f));
    public static final EntityEntry<DeliveryGolem> DELIVERY_GOLEM = entity("delivery_golem",
        EntityType.Builder.<DeliveryGolem>of(DeliveryGolem::new, MobCategory.MISC).sized(0.49f, 0.98f));
    public static final EntityEntry<BrassArcherGolem> BRASS_ARCHER_GOLEM = entity("brass_archer_golem",
        EntityType.Builder.<BrassArcherGolem>of(BrassArcherGolem::new, MobCategory.MISC).sized(0.49f, 0.98f));
    /**
     * fireImmune keeps fire and lava from damaging this golem.
     */
    public static final EntityEntry<NetheriteGolem> NETHERITE_GOLEM = entity("netherite_golem",
        EntityType.Builder.<NetheriteGolem>of(NetheriteGolem::new, MobCategory.MISC).sized(0.49f, 0.98f).fireImmune());
    public static final EntityEntry<ObsidianGolem> OBSIDIAN_GOLEM = entity("obsidian_golem",
        EntityType.Builder.<ObsidianGolem>of(ObsidianGolem::new, MobCategory.MISC).sized(0.49f, 0.98f));
    public static final EntityEntry<IceWarriorGolem> ICE_WARRIOR_GOLEM = entity("ice_warrior_golem",
        EntityType.Builder.<IceWarriorGolem>of(IceWarriorGolem::new, MobCategory.MISC).sized(0.49f, 0.98f));
    /**
     * The ice shard is a quarter-block cube.
     */
    public static final EntityEntry<IceShard> ICE_SHARD = entity("ice_shard",
        EntityType.Builder.<IceShard>of(IceShard::new, MobCategory.MISC).sized(0.25f, 0.25f));
    /**
     * A package occupies a full one-block cube.
     */
    public static final EntityEntry<PackageEntity> PACKAGE = entity("package",
        EntityType.Builder.<PackageEntity>of(PackageEntity::new, MobCategory.MISC).sized(1, 1));
    /** A boat that drops and is picked as the plated-boat item. */
    public static final EntityEntry<Boat> ANDESITE_PLATED_BOAT = entity("andesite_plated_boat",
        EntityType.Builder.<Boat>of((type, level) -> new Boat(type, level, () -> AllItems.ANDESITE_PLATED_BOAT.get()), MobCategory.MISC)
            .sized(1.375f, 0.5625f).clientTrackingRange(10));

    /**
     * The builder is captured and built inside the supplier, which receives the registered id and
     * turns it into the entity type's resource key. The key therefore always matches the name
     * passed here.
     */
    static <T extends Entity> EntityEntry<T> entity(String name, EntityType.Builder<T> builder) {
        return new EntityEntry<>(ENTITY_TYPES.register(name,
            id -> builder.build(ResourceKey.create(Registries.ENTITY_TYPE, id))));
    }

    /**
     * Both steps are needed: without the listener the types register, but the golems get no
     * attribute sets.
     */
    public static void register(IEventBus modEventBus) {
        ENTITY_TYPES.register(modEventBus);
        modEventBus.addListener(AllEntityTypes::registerAttributes);
    }

    private static void registerAttributes(EntityAttributeCreationEvent event) {
        // The andesite golem's attribute set also serves the farmer, lumberjack, miner, builder,
        // rancher and ice worker golems.
        event.put(ANDESITE_GOLEM.get(), AndesiteGolem.createAttributes().build());
        // createAttributes returns a builder, so each type gets its own built supplier even when
        // two types share a source.
        event.put(FARMER_GOLEM.get(), AndesiteGolem.createAttributes().build());
        event.put(LUMBERJACK_GOLEM.get(), AndesiteGolem.createAttributes().build());
        event.put(MINER_GOLEM.get(), AndesiteGolem.createAttributes().build());
        event.put(BUILDER_GOLEM.get(), AndesiteGolem.createAttributes().build());
        // The nautilus golem builds its own set in place of the andesite one.
        event.put(NAUTILUS_ABYSSAL_GOLEM.get(), NautilusAbyssalGolem.createAttributes().build());
        event.put(RANCHER_GOLEM.get(), AndesiteGolem.createAttributes().build());
        event.put(ICE_WORKER_GOLEM.get(), AndesiteGolem.createAttributes().build());
        // The redstone, delivery, brass archer, netherite and obsidian golems each use their own
        // class's set.
        event.put(REDSTONE_GOLEM.get(), RedstoneGolem.createAttributes().build());
        event.put(DELIVERY_GOLEM.get(), DeliveryGolem.createAttributes().build());
        event.put(BRASS_ARCHER_GOLEM.get(), BrassArcherGolem.createAttributes().build());
        event.put(NETHERITE_GOLEM.get(), NetheriteGolem.createAttributes().build());
        event.put(OBSIDIAN_GOLEM.get(), ObsidianGolem.createAttributes().build());
        // The ice warrior golem takes the brass archer's set rather than one of its own.
        event.put(ICE_WARRIOR_GOLEM.get(), BrassArcherGolem.createAttributes().build());
    }
}
