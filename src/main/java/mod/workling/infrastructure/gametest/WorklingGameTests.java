/*
 * Registers this mod's game tests with the NeoForge game-test system in two stages. A deferred
 * register adds a custom test instance type, keyed "test" under the mod's ID and backed by
 * WorklingTestInstance's codec, once it is attached to the mod event bus through register. When
 * RegisterGameTestsEvent fires, registerTests creates one shared environment and registers every
 * test that WorklingTestFunction builds from the listed holder classes.
 */
package mod.workling.infrastructure.gametest;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import mod.workling.Workling;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestInstance;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The annotation lets the event system call the static registerTests handler without manual
 * wiring, while the test type still needs register to be called.
 */
@EventBusSubscriber
public class WorklingGameTests {

	// Classes scanned for test functions
	private static final Class<?>[] testHolders = {
			mod.workling.infrastructure.gametest.tests.TestRegressions.class,

            mod.workling.infrastructure.gametest.tests.TestRelease026Golemfix.class,
            mod.workling.infrastructure.gametest.tests.TestRelease026ChuteBasin.class,
            mod.workling.infrastructure.gametest.tests.TestRelease026LeverDrain.class,

            mod.workling.infrastructure.gametest.tests.TestRelease0261FarmerSectors.class,
            mod.workling.infrastructure.gametest.tests.TestRelease0261BasinDrain.class,
            mod.workling.infrastructure.gametest.tests.TestRelease0261Delivery.class,
            mod.workling.infrastructure.gametest.tests.TestRelease0261Jetpack.class,

            mod.workling.infrastructure.gametest.tests.TestRelease0262Equip.class,
            mod.workling.infrastructure.gametest.tests.TestRelease0262ChainBoxes.class,
            mod.workling.infrastructure.gametest.tests.TestRelease0262Pumps.class,
            mod.workling.infrastructure.gametest.tests.TestRelease0262ChainConveyorUnloaded.class,
            mod.workling.infrastructure.gametest.tests.TestRelease0262GolemContent.class,

            mod.workling.infrastructure.gametest.tests.TestRelease0263Blocks.class,
            mod.workling.infrastructure.gametest.tests.TestRelease0263Conveyor.class,
            mod.workling.infrastructure.gametest.tests.TestRelease0263GolemItems.class,
            mod.workling.infrastructure.gametest.tests.TestRelease0263Names.class,
            mod.workling.infrastructure.gametest.tests.TestRelease0263Delivery.class,

            mod.workling.infrastructure.gametest.tests.TestRelease0264Golems.class,
            mod.workling.infrastructure.gametest.tests.TestRelease0264Delivery.class,
            mod.workling.infrastructure.gametest.tests.TestRelease0264Boat.class,
            mod.workling.infrastructure.gametest.tests.TestRelease0264Portals.class,

            mod.workling.infrastructure.gametest.tests.TestRelease0265.class,

            mod.workling.infrastructure.gametest.tests.TestRelease0266.class,

            mod.workling.infrastructure.gametest.tests.TestRelease0267.class,

            mod.workling.infrastructure.gametest.tests.TestRelease0268.class,
	};

	/**
	 * Entries queued here only reach the test instance type registry after this register is
	 * attached to the mod event bus.
	 */
	private static final DeferredRegister<MapCodec<? extends GameTestInstance>> TEST_TYPES = 
            DeferredRegister.create(Registries.TEST_INSTANCE_TYPE, Workling.ID);
	/**
	 * The supplier defers reading WorklingTestInstance.CODEC until the registry actually registers
	 * the entry.
	 */
	private static final DeferredHolder<MapCodec<? extends GameTestInstance>, MapCodec<WorklingTestInstance>> TEST_TYPE =
			TEST_TYPES.register("test", () -> WorklingTestInstance.CODEC);
    
	public static void register(IEventBus modEventBus) {
		// Must run during mod construction, before registry events fire; otherwise TEST_TYPE never
		// gets bound.
		TEST_TYPES.register(modEventBus);
	}
    
	// Registers every test found in testHolders under the default environment
	@SubscribeEvent
	public static void registerTests(RegisterGameTestsEvent event) {
		// One environment is created per event and shared by every test: it names
		// "gametest/morning" as its setup function and has no teardown function.
		Holder<TestEnvironmentDefinition<?>> environment = event.registerEnvironment(
				Workling.asResource("default"),
				new TestEnvironmentDefinition.Functions(Optional.of(Workling.asResource("gametest/morning")),
						Optional.empty()));
		// Each entry returned for the holder classes already carries its own id and instance, so
		// both are passed through unchanged.
		for (var test: WorklingTestFunction.getTestsFrom(environment, testHolders)) {
			event.registerTest(test.id(), test.instance());
		}
	}

}
