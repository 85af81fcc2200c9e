// Stand-in for the mod loader and the game-test server: the start of the program. It does the
// host's part and no more: finds and constructs the @Mod class on a mod bus, registers the mod's
// @EventBusSubscriber classes, fires the registration events, binds the data's tags and fires the
// setup events (on a client also the client registrations, making the registered renderers from the
// registered model layers, and its reload listeners run over the class path's assets), then posts
// RegisterGameTestsEvent and runs the registered tests, one line a test and a closing count.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.GameTestInfo;
import net.minecraft.gametest.framework.GameTestInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.PlayerModelType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterRangeSelectItemModelPropertyEvent;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class StandInLauncher {
    private final Dist dist;
    private final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    private Object mod;
    private String modId;

    public StandInLauncher(Dist dist) {
        this.dist = dist;
    }

    public static void main(String[] args) {
        List<String> rest = new ArrayList<>(Arrays.asList(args));
        boolean client = rest.remove("--client");
        StandInLauncher launcher = new StandInLauncher(client ? Dist.CLIENT : Dist.DEDICATED_SERVER);
        launcher.load();
        launcher.printRegistries();
        launcher.runTests(rest);
    }

    public IEventBus modBus() {
        return modBus;
    }

    public Object mod() {
        return mod;
    }

    /** Constructs the mod, registers its subscribers and fires the registration and setup events. */
    public void load() {
        // The game's content is in place before any mod is loaded.
        net.minecraft.server.Bootstrap.bootStrap();
        List<Class<?>> classes = scanClasses();
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
            .orElseThrow(() -> new IllegalStateException("No @Mod class on the class path"));
        modId = modClass.getAnnotation(Mod.class).value();
        String modPackage = modClass.getPackageName();
        mod = construct(modClass);
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            // Subscribers are matched by the @Mod class's package prefix here, while the loader
            // ties each one to the mod whose file holds it.
            if (sub == null || !c.getPackageName().startsWith(modPackage))
                continue;
            if (!sub.modid().isEmpty() && !sub.modid().equals(modId))
                continue;
            if (Arrays.asList(sub.value()).contains(dist))
                subscribe(c);
        }
        for (Map.Entry<ResourceKey<?>, Registry<?>> e : List.copyOf(BuiltInRegistries.REGISTRIES.entrySet()))
            modBus.post(new RegisterEvent(registryKey(e.getKey()), e.getValue()));
        // Tags are bound once, at load, where the game binds them each time a server loads its
        // data packs.
        TagLoader.loadAll(Thread.currentThread().getContextClassLoader());
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) {
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            modBus.post(new RegisterMenuScreensEvent());
            modBus.post(new FMLClientSetupEvent());
            loadClientResources();
        }
    }

    /**
     * As the game does when its resources load: the mods' model layers join the game's, every
     * registered renderer is made from them, the renderers are handed out for layers, then
     * render-state modifiers and item-model plug-ins are registered and the reload listeners run.
     */
    private void loadClientResources() {
        Map<ModelLayerLocation, LayerDefinition> layers = new LinkedHashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions()).layers().forEach((layer, definition) -> layers.put(layer, definition.get()));
        EntityModelSet models = EntityModelSet.vanilla().withLayers(layers);
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(models);
        Map<EntityType<?>, EntityRenderer<?, ?>> renderers = EntityRenderers.createEntityRenderers(context);
        Map<PlayerModelType, AvatarRenderer<AbstractClientPlayer>> players = new EnumMap<>(PlayerModelType.class);
        for (PlayerModelType skin : PlayerModelType.values())
            players.put(skin, new AvatarRenderer<>(context));
        modBus.post(new EntityRenderersEvent.AddLayers(renderers, players, models));
        modBus.post(new RegisterRenderStateModifiersEvent());
        modBus.post(new RegisterRangeSelectItemModelPropertyEvent());
        modBus.post(new RegisterColorHandlersEvent.ItemTintSources());
        for (PreparableReloadListener listener : modBus.post(new AddClientReloadListenersEvent()).listeners().values())
            if (listener instanceof ResourceManagerReloadListener reload)
                reload.onResourceManagerReload(StandInLauncher::clientResources);
    }

    /** The client's resources: the files under assets/ in the class path's directories. */
    private static Map<Identifier, Resource> clientResources(String folder, Predicate<Identifier> filter) {
        Map<Identifier, Resource> found = new TreeMap<>();
        try {
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources("assets"))) {
                if (!url.getProtocol().equals("file"))
                    continue;
                Path assets = Paths.get(url.toURI());
                try (Stream<Path> files = Files.walk(assets)) {
                    for (Path file : files.filter(Files::isRegularFile).toList()) {
                        Path rel = assets.relativize(file);
                        String path = rel.subpath(1, rel.getNameCount()).toString().replace(java.io.File.separatorChar, '/');
                        Identifier id = Identifier.fromNamespaceAndPath(rel.getName(0).toString(), path);
                        if (rel.getNameCount() > 2 && path.startsWith(folder + "/") && filter.test(id))
                            found.put(id, () -> Files.newBufferedReader(file));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static ResourceKey<? extends Registry<?>> registryKey(ResourceKey<?> key) {
        return (ResourceKey<? extends Registry<?>>) key;
    }

    /** As the loader does, the constructor gets what its parameters ask for: the mod bus, the mod's container, the side. */
    private Object construct(Class<?> modClass) {
        try {
            Constructor<?> c = modClass.getConstructors()[0];
            Object[] args = new Object[c.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                Class<?> param = c.getParameterTypes()[i];
                // Each ModContainer parameter gets a new container that is kept nowhere else, so
                // configs registered on it go no further, unlike the loader, which passes the one
                // container it holds for the mod.
                args[i] = param == IEventBus.class ? modBus : param == ModContainer.class ? new ModContainer(modId) : param == Dist.class ? dist : null;
                if (args[i] == null)
                    throw new IllegalStateException("Cannot supply " + param.getName() + " to " + modClass.getName());
            }
            return c.newInstance(args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Failed to construct mod " + modClass.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each static @SubscribeEvent method goes on the mod bus for mod-bus events, else on the game bus. */
    @SuppressWarnings("unchecked")
    private void subscribe(Class<?> c) {
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
            if (s == null)
                continue;
            if (!Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalStateException("Invalid @SubscribeEvent method " + m);
            Class<Event> type = (Class<Event>) m.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
            m.setAccessible(true);
            Consumer<Event> call = event -> {
                try {
                    m.invoke(null, event);
                } catch (InvocationTargetException e) {
                    sneakyThrow(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            };
            bus.addListener(s.priority(), s.receiveCanceled(), type, call);
        }
    }

    @SuppressWarnings("unchecked")
    static <E extends Throwable> void sneakyThrow(Throwable t) throws E {
        throw (E) t;
    }

    public void printRegistries() {
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES.values()) {
            long own = registry.keySet().stream().filter(id -> id.getNamespace().equals(modId)).count();
            System.out.println("registry " + registry.key().identifier() + ": " + registry.size() + " entries, " + own + " from " + modId);
        }
    }

    /** Posts RegisterGameTestsEvent and runs the tests (all, or those named); returns how many failed. */
    public int runTests(List<String> names) {
        RegisterGameTestsEvent event = modBus.post(new RegisterGameTestsEvent());
        int passed = 0;
        int failed = 0;
        for (Map.Entry<Identifier, GameTestInstance> e : event.getTests().entrySet()) {
            Identifier id = e.getKey();
            if (!names.isEmpty() && !names.contains(id.toString()) && !names.contains(id.getPath()))
                continue;
            String error = runTest(id, e.getValue());
            if (error == null) {
                passed++;
                System.out.println("PASS " + id);
            } else {
                failed++;
                System.out.println("FAIL " + id + ": " + error);
            }
        }
        System.out.println(passed + " passed, " + failed + " failed");
        return failed;
    }

    /** Where every test's structure is placed. */
    public static final BlockPos TEST_ORIGIN = new BlockPos(0, 64, 0);

    /**
     * Runs one test on a fresh server: the environment's setup, the test method, then server ticks
     * until the test succeeds, fails or times out. Returns null on success, else the failure.
     */
    public static String runTest(Identifier id, GameTestInstance test) {
        Identifier structure = test.info().structure();
        String path = "data/" + structure.getNamespace() + "/structure/" + structure.getPath() + ".snbt";
        // The structure is only looked for on the class path; it is never placed in the level as
        // the game's test framework places it.
        if (Thread.currentThread().getContextClassLoader().getResource(path) == null)
            return "Missing test structure " + structure;
        // A fresh server and level per test, where the game's test server runs all tests in
        // batches in one level.
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        level.setLoadCenter(TEST_ORIGIN);
        GameTestInfo info = new GameTestInfo(id, test, level, TEST_ORIGIN);
        try {
            test.info().environment().value().setup(level);
            test.run(new GameTestHelper(info));
            while (!info.isDone()) {
                server.tickServer();
                info.tick();
            }
            test.info().environment().value().teardown(level);
        } catch (Throwable t) {
            info.fail(GameTestInfo.describe(t));
        }
        return info.succeeded() ? null : info.getError();
    }

    /** The classes under each class-path directory that may belong to a mod. */
    private static List<Class<?>> scanClasses() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<Class<?>> classes = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources(""))) {
                // Only class-path directories are scanned; jar entries are skipped, where the
                // loader also reads mods packed in jars.
                if (!url.getProtocol().equals("file"))
                    continue;
                Path root = Paths.get(url.toURI());
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                        String text = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
                        if (!text.contains("Lnet/neoforged/fml/common/Mod;") && !text.contains("Lnet/neoforged/fml/common/EventBusSubscriber;"))
                            continue;
                        String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.');
                        classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return classes;
    }
}
