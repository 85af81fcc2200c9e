/*
 * Builds the mod when the loader constructs it. The constructor adds every content register to the
 * mod event bus and the config to the container. It also adds listeners for payload and capability
 * registration, and, on a client only, the client-side listeners. asResource puts any path under
 * the mod's namespace.
 */
package mod.workling;

import mod.workling.content.equipment.jetpack.FuelTankItem;
import mod.workling.infrastructure.config.AllConfigs;
import mod.workling.infrastructure.gametest.WorklingGameTests;

import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's entry point. The loader constructs it with the mod event bus; the constructor hands
 * that bus to every register and handler that needs it.
 */
@Mod(Workling.ID)
public class Workling {

    public static final String ID = "workling";
    public static final Logger LOGGER = LoggerFactory.getLogger(ID);
    /** Shared random source, for sound pitch and similar cosmetic variation. */
    public static final RandomSource RANDOM = RandomSource.create();

    public Workling(IEventBus modEventBus, ModContainer modContainer, Dist dist) {
        LOGGER.info("Workling {} ({})", WorklingBuildInfo.VERSION, WorklingBuildInfo.GIT_COMMIT);
        // Each register call also initializes its class, so all entries exist before the registry
        // events fire.
        AllBlocks.register(modEventBus);
        AllItems.register(modEventBus);
        AllFluids.register(modEventBus);
        AllDataComponents.register(modEventBus);
        AllSoundEvents.register(modEventBus);
        AllEntityTypes.register(modEventBus);
        AllBlockEntityTypes.register(modEventBus);
        AllMenuTypes.register(modEventBus);
        AllCreativeModeTabs.register(modEventBus);
        AllAttachmentTypes.register(modEventBus);
        AllRecipeTypes.register(modEventBus);
        WorklingGameTests.register(modEventBus);
        AllConfigs.register(modContainer);
        modEventBus.addListener(RegisterPayloadHandlersEvent.class, AllPackets::register);
        // FUEL_TANK is read inside the listener, when the capability event fires, rather than
        // while the constructor runs.
        modEventBus.addListener(RegisterCapabilitiesEvent.class, event -> FuelTankItem.registerCapabilities(event, AllItems.FUEL_TANK.get()));
        // Behind this check, the client listeners are added only when the mod runs on the client
        // dist.
        if (dist == Dist.CLIENT)
            WorklingClient.register(modEventBus);
    }

    public static Identifier asResource(String path) {
        // asResource("wrench") gives workling:wrench.
        return Identifier.fromNamespaceAndPath(ID, path);
    }
}
