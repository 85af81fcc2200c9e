package mod.workling;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

import mod.workling.content.contraptions.actors.seat.SeatBlock;
import mod.workling.content.logistics.packagePort.frogport.FrogportBlock;
import mod.workling.content.logistics.stockTicker.StockTickerBlock;
import mod.workling.content.processing.burner.BlazeBurnerBlock;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlock;
import mod.workling.content.equipment.archerGolem.BrassArcherGolemChestBlock;
import mod.workling.content.equipment.iceGolem.IceWarriorGolemChestBlock;
import mod.workling.content.equipment.netheriteGolem.NetheriteGolemChestBlock;
import mod.workling.content.equipment.obsidianGolem.ObsidianGolemChestBlock;
import mod.workling.content.equipment.golemTorch.GolemTorchBlock;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlock;
import mod.workling.content.fluids.pipes.FluidPipeBlock;
import mod.workling.content.fluids.pump.PumpBlock;
import mod.workling.content.fluids.pump.ShaftPumpBlock;
import mod.workling.content.fluids.tank.FluidTankBlock;
import mod.workling.content.kinetics.chainConveyor.ChainConveyorBlock;
import mod.workling.content.kinetics.chainDrive.ChainDriveBlock;
import mod.workling.content.kinetics.motor.CreativeMotorBlock;
import mod.workling.content.kinetics.simpleRelays.CogWheelBlock;
import mod.workling.content.logistics.chute.ChuteBlock;
import mod.workling.content.logistics.chute.SmartChuteBlock;
import mod.workling.content.processing.basin.BasinBlock;
import mod.workling.content.redstone.analogLever.AnalogLeverBlock;
import mod.workling.foundation.registry.BlockEntry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's blocks. Each has a block item of the same name, registered in {@link AllItems}.
 */
public class AllBlocks {

    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, Workling.ID);

    public static final BlockEntry<StockTickerBlock> STOCK_TICKER = block("stock_ticker", StockTickerBlock::new);
    public static final BlockEntry<FrogportBlock> PACKAGE_FROGPORT = block("package_frogport", FrogportBlock::new);
    public static final BlockEntry<BlazeBurnerBlock> BLAZE_BURNER = block("blaze_burner", BlazeBurnerBlock::new);
    /** A seat of each dye colour, named {@code <colour>_seat}. */
    public static final Map<DyeColor, BlockEntry<SeatBlock>> SEATS = seats();
    public static final BlockEntry<AndesiteGolemChestBlock> ANDESITE_GOLEM_CHEST = block("andesite_golem_chest",
        properties -> new AndesiteGolemChestBlock(properties.strength(2.5f)));
    public static final BlockEntry<BrassArcherGolemChestBlock> BRASS_ARCHER_GOLEM_CHEST = block("brass_archer_golem_chest",
        properties -> new BrassArcherGolemChestBlock(properties.strength(2.5f)));
    public static final BlockEntry<NetheriteGolemChestBlock> NETHERITE_GOLEM_CHEST = block("netherite_golem_chest",
        properties -> new NetheriteGolemChestBlock(properties.strength(2.5f)));
    public static final BlockEntry<ObsidianGolemChestBlock> OBSIDIAN_GOLEM_CHEST = block("obsidian_golem_chest",
        properties -> new ObsidianGolemChestBlock(properties.strength(2.5f)));
    public static final BlockEntry<AndesiteGolemChestBlock> ICE_WORKER_GOLEM_CHEST = block("ice_worker_golem_chest",
        properties -> new AndesiteGolemChestBlock(properties.strength(2.5f)));
    public static final BlockEntry<IceWarriorGolemChestBlock> ICE_WARRIOR_GOLEM_CHEST = block("ice_warrior_golem_chest",
        properties -> new IceWarriorGolemChestBlock(properties.strength(2.5f)));
    public static final BlockEntry<RedstoneGolemChestBlock> REDSTONE_GOLEM_CHEST = block("redstone_golem_chest",
        properties -> new RedstoneGolemChestBlock(properties.strength(2.5f)));
    public static final BlockEntry<AndesiteGolemChestBlock> DELIVERY_GOLEM_CHEST = block("delivery_golem_chest",
        properties -> new AndesiteGolemChestBlock(properties.strength(2.5f)));
    public static final BlockEntry<AndesiteGolemChestBlock> FARMER_GOLEM_CHEST = block("farmer_golem_chest",
        properties -> new AndesiteGolemChestBlock(properties.strength(2.5f)));
    public static final BlockEntry<AndesiteGolemChestBlock> LUMBERJACK_GOLEM_CHEST = block("lumberjack_golem_chest",
        properties -> new AndesiteGolemChestBlock(properties.strength(2.5f)));
    public static final BlockEntry<AndesiteGolemChestBlock> MINER_GOLEM_CHEST = block("miner_golem_chest",
        properties -> new AndesiteGolemChestBlock(properties.strength(2.5f)));
    public static final BlockEntry<AndesiteGolemChestBlock> BUILDER_GOLEM_CHEST = block("builder_golem_chest",
        properties -> new AndesiteGolemChestBlock(properties.strength(2.5f)));
    public static final BlockEntry<AndesiteGolemChestBlock> NAUTILUS_ABYSSAL_GOLEM_CHEST = block("nautilus_abyssal_golem_chest",
        properties -> new AndesiteGolemChestBlock(properties.strength(2.5f)));
    public static final BlockEntry<AndesiteGolemChestBlock> RANCHER_GOLEM_CHEST = block("rancher_golem_chest",
        properties -> new AndesiteGolemChestBlock(properties.strength(2.5f)));
    // The rancher's corral.
    public static final BlockEntry<FenceBlock> ANDESITE_FENCE = block("andesite_fence", FenceBlock::new);
    public static final BlockEntry<FenceGateBlock> ANDESITE_CORRAL_GATE = block("andesite_corral_gate", FenceGateBlock::new);
    public static final BlockEntry<GolemTorchBlock> CRIMSITE_GOLEM_TORCH = block("crimsite_golem_torch",
        properties -> new GolemTorchBlock(properties, GolemTorchBlock.Kind.CRIMSITE));
    public static final BlockEntry<PumpBlock> MECHANICAL_PUMP = block("mechanical_pump", PumpBlock::new);
    public static final BlockEntry<ShaftPumpBlock> SHAFT_PUMP = block("shaft_pump", ShaftPumpBlock::new);
    public static final BlockEntry<PumpBlock> ELECTRIC_PUMP = block("electric_pump", PumpBlock::new);
    public static final BlockEntry<ChainConveyorBlock> CHAIN_CONVEYOR = block("chain_conveyor", ChainConveyorBlock::new);
    public static final BlockEntry<ChainDriveBlock> ENCASED_CHAIN_DRIVE = block("encased_chain_drive", ChainDriveBlock::new);
    public static final BlockEntry<ChainDriveBlock> ADJUSTABLE_CHAIN_GEARSHIFT = block("adjustable_chain_gearshift", ChainDriveBlock::new);

    // Stand-ins of the larger program's blocks that the in-game tests place (see stubs/); the item
    // drain, only drawn in a recipe viewer scene here, and the depot, vault and casing, which the
    // tests only place, are plain blocks.
    public static final BlockEntry<CogWheelBlock> COGWHEEL = block("cogwheel", CogWheelBlock::new);
    public static final BlockEntry<CreativeMotorBlock> CREATIVE_MOTOR = block("creative_motor", CreativeMotorBlock::new);
    public static final BlockEntry<FluidTankBlock> FLUID_TANK = block("fluid_tank", FluidTankBlock::new);
    public static final BlockEntry<Block> ITEM_DRAIN = block("item_drain", Block::new);
    public static final BlockEntry<Block> DEPOT = block("depot", Block::new);
    public static final BlockEntry<Block> ITEM_VAULT = block("item_vault", Block::new);
    public static final BlockEntry<Block> ANDESITE_CASING = block("andesite_casing", Block::new);
    public static final BlockEntry<BasinBlock> BASIN = block("basin", BasinBlock::new);
    public static final BlockEntry<ChuteBlock> CHUTE = block("chute", ChuteBlock::new);
    public static final BlockEntry<SmartChuteBlock> SMART_CHUTE = block("smart_chute", SmartChuteBlock::new);
    public static final BlockEntry<AnalogLeverBlock> ANALOG_LEVER = block("analog_lever", AnalogLeverBlock::new);
    public static final BlockEntry<FluidPipeBlock> FLUID_PIPE = block("fluid_pipe", FluidPipeBlock::new);

    /** Registers the block and its block item under the name. */
    static <T extends Block> BlockEntry<T> block(String name, Function<BlockBehaviour.Properties, T> factory) {
        return block(name, factory, (block, properties) -> new BlockItem(block, properties));
    }

    static <T extends Block> BlockEntry<T> block(String name, Function<BlockBehaviour.Properties, T> factory,
            java.util.function.BiFunction<T, Item.Properties, ? extends Item> item) {
        BlockEntry<T> entry = new BlockEntry<>(BLOCKS.register(name, () -> factory.apply(BlockBehaviour.Properties.of())));
        AllItems.item(name, properties -> item.apply(entry.get(), properties));
        return entry;
    }

    private static Map<DyeColor, BlockEntry<SeatBlock>> seats() {
        Map<DyeColor, BlockEntry<SeatBlock>> seats = new EnumMap<>(DyeColor.class);
        for (DyeColor color : DyeColor.values())
            seats.put(color, block(color.getName() + "_seat", SeatBlock::new));
        return Collections.unmodifiableMap(seats);
    }

    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
    }
}
