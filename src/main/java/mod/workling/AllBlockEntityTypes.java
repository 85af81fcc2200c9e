package mod.workling;

import java.util.function.Supplier;

import mod.workling.content.logistics.packagePort.frogport.FrogportBlockEntity;
import mod.workling.content.logistics.stockTicker.StockTickerBlockEntity;
import mod.workling.content.processing.burner.BlazeBurnerBlockEntity;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.archerGolem.BrassArcherGolemChestBlockEntity;
import mod.workling.content.equipment.iceGolem.IceWarriorGolemChestBlockEntity;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlockEntity;
import mod.workling.content.fluids.pump.PumpBlockEntity;
import mod.workling.content.fluids.tank.FluidTankBlockEntity;
import mod.workling.content.kinetics.base.KineticBlockEntity;
import mod.workling.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import mod.workling.content.kinetics.chainDrive.ChainDriveBlockEntity;
import mod.workling.content.kinetics.motor.CreativeMotorBlockEntity;
import mod.workling.content.logistics.chute.ChuteBlockEntity;
import mod.workling.content.processing.basin.BasinBlockEntity;
import mod.workling.content.redstone.analogLever.AnalogLeverBlockEntity;
import mod.workling.foundation.registry.BlockEntityEntry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's block entity types.
 */
public class AllBlockEntityTypes {

    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, Workling.ID);

    public static final BlockEntityEntry<StockTickerBlockEntity> STOCK_TICKER = blockEntity("stock_ticker",
        (pos, state) -> new StockTickerBlockEntity(AllBlockEntityTypes.STOCK_TICKER.get(), pos, state), AllBlocks.STOCK_TICKER);
    public static final BlockEntityEntry<FrogportBlockEntity> PACKAGE_FROGPORT = blockEntity("package_frogport",
        (pos, state) -> new FrogportBlockEntity(AllBlockEntityTypes.PACKAGE_FROGPORT.get(), pos, state), AllBlocks.PACKAGE_FROGPORT);
    public static final BlockEntityEntry<BlazeBurnerBlockEntity> BLAZE_BURNER = blockEntity("blaze_burner",
        (pos, state) -> new BlazeBurnerBlockEntity(AllBlockEntityTypes.BLAZE_BURNER.get(), pos, state), AllBlocks.BLAZE_BURNER);
    public static final BlockEntityEntry<AndesiteGolemChestBlockEntity> ANDESITE_GOLEM_CHEST = blockEntity("andesite_golem_chest",
        (pos, state) -> new AndesiteGolemChestBlockEntity(AllBlockEntityTypes.ANDESITE_GOLEM_CHEST.get(), pos, state),
        AllBlocks.ANDESITE_GOLEM_CHEST, AllBlocks.FARMER_GOLEM_CHEST, AllBlocks.LUMBERJACK_GOLEM_CHEST, AllBlocks.MINER_GOLEM_CHEST,
        AllBlocks.BUILDER_GOLEM_CHEST, AllBlocks.NAUTILUS_ABYSSAL_GOLEM_CHEST, AllBlocks.RANCHER_GOLEM_CHEST, AllBlocks.DELIVERY_GOLEM_CHEST,
        AllBlocks.NETHERITE_GOLEM_CHEST, AllBlocks.OBSIDIAN_GOLEM_CHEST, AllBlocks.ICE_WORKER_GOLEM_CHEST);
    public static final BlockEntityEntry<BrassArcherGolemChestBlockEntity> BRASS_ARCHER_GOLEM_CHEST = blockEntity("brass_archer_golem_chest",
        (pos, state) -> new BrassArcherGolemChestBlockEntity(AllBlockEntityTypes.BRASS_ARCHER_GOLEM_CHEST.get(), pos, state),
        AllBlocks.BRASS_ARCHER_GOLEM_CHEST);
    public static final BlockEntityEntry<IceWarriorGolemChestBlockEntity> ICE_WARRIOR_GOLEM_CHEST = blockEntity("ice_warrior_golem_chest",
        (pos, state) -> new IceWarriorGolemChestBlockEntity(AllBlockEntityTypes.ICE_WARRIOR_GOLEM_CHEST.get(), pos, state),
        AllBlocks.ICE_WARRIOR_GOLEM_CHEST);
    public static final BlockEntityEntry<RedstoneGolemChestBlockEntity> REDSTONE_GOLEM_CHEST = blockEntity("redstone_golem_chest",
        (pos, state) -> new RedstoneGolemChestBlockEntity(AllBlockEntityTypes.REDSTONE_GOLEM_CHEST.get(), pos, state),
        AllBlocks.REDSTONE_GOLEM_CHEST);
    public static final BlockEntityEntry<PumpBlockEntity> PUMP = blockEntity("pump",
        (pos, state) -> new PumpBlockEntity(AllBlockEntityTypes.PUMP.get(), pos, state), AllBlocks.MECHANICAL_PUMP, AllBlocks.ELECTRIC_PUMP);
    public static final BlockEntityEntry<PumpBlockEntity> SHAFT_PUMP = blockEntity("shaft_pump",
        (pos, state) -> new PumpBlockEntity(AllBlockEntityTypes.SHAFT_PUMP.get(), pos, state), AllBlocks.SHAFT_PUMP);
    public static final BlockEntityEntry<ChainConveyorBlockEntity> CHAIN_CONVEYOR = blockEntity("chain_conveyor",
        ChainConveyorBlockEntity::new, AllBlocks.CHAIN_CONVEYOR);
    public static final BlockEntityEntry<ChainDriveBlockEntity> CHAIN_DRIVE = blockEntity("chain_drive",
        ChainDriveBlockEntity::new, AllBlocks.ENCASED_CHAIN_DRIVE, AllBlocks.ADJUSTABLE_CHAIN_GEARSHIFT);

    // Stand-ins of the larger program's block entities (see stubs/).
    public static final BlockEntityEntry<KineticBlockEntity> COGWHEEL = blockEntity("cogwheel",
        (pos, state) -> new KineticBlockEntity(AllBlockEntityTypes.COGWHEEL.get(), pos, state), AllBlocks.COGWHEEL);
    public static final BlockEntityEntry<CreativeMotorBlockEntity> CREATIVE_MOTOR = blockEntity("creative_motor",
        CreativeMotorBlockEntity::new, AllBlocks.CREATIVE_MOTOR);
    public static final BlockEntityEntry<FluidTankBlockEntity> FLUID_TANK = blockEntity("fluid_tank",
        FluidTankBlockEntity::new, AllBlocks.FLUID_TANK);
    public static final BlockEntityEntry<BasinBlockEntity> BASIN = blockEntity("basin", BasinBlockEntity::new, AllBlocks.BASIN);
    public static final BlockEntityEntry<ChuteBlockEntity> CHUTE = blockEntity("chute",
        ChuteBlockEntity::new, AllBlocks.CHUTE, AllBlocks.SMART_CHUTE);
    public static final BlockEntityEntry<AnalogLeverBlockEntity> ANALOG_LEVER = blockEntity("analog_lever",
        AnalogLeverBlockEntity::new, AllBlocks.ANALOG_LEVER);

    @SafeVarargs
    static <T extends BlockEntity> BlockEntityEntry<T> blockEntity(String name, BlockEntityType.BlockEntitySupplier<T> factory,
            Supplier<? extends Block>... blocks) {
        return new BlockEntityEntry<>(BLOCK_ENTITY_TYPES.register(name, () -> {
            Block[] valid = new Block[blocks.length];
            for (int i = 0; i < blocks.length; i++)
                valid[i] = blocks[i].get();
            return new BlockEntityType<>(factory, valid);
        }));
    }

    public static void register(IEventBus modEventBus) {
        BLOCK_ENTITY_TYPES.register(modEventBus);
        modEventBus.addListener(AllBlockEntityTypes::registerCapabilities);
    }

    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        PumpBlockEntity.registerCapabilities(event);
        FluidTankBlockEntity.registerCapabilities(event);
        event.registerBlockEntity(Capabilities.Item.BLOCK, BRASS_ARCHER_GOLEM_CHEST.get(), (be, side) -> be.automationHandler());
        IceWarriorGolemChestBlockEntity.registerCapabilities(event);
    }
}
