// Plain stand-in of NeoForge's mod loading for running the mod here: reads the mod's metadata, builds its bus,
// constructs its @Mod classes, subscribes its @EventBusSubscriber classes, fires registration, loads configs and data.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.entity.BannerPattern;
import net.minecraft.world.level.block.entity.trialspawner.TrialSpawnerConfig;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.DataResources;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.TagLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.LootModifierManager;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforgespi.language.IModInfo;

public final class ModLoader {
    /** Vanilla holder classes initialised before mods register, as the game's bootstrap does. */
    private static final String[] BOOTSTRAP = {
        "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
        "net.minecraft.world.effect.MobEffects", "net.minecraft.core.component.DataComponents",
        "net.minecraft.world.item.alchemy.Potions", "net.minecraft.world.entity.EntityType",
        "net.minecraft.sounds.SoundEvents", "net.minecraft.core.particles.ParticleTypes",
        "net.minecraft.world.entity.npc.villager.VillagerProfession", "net.minecraft.world.entity.npc.villager.VillagerType",
        "net.minecraft.world.level.saveddata.maps.MapDecorationTypes", "net.minecraft.world.item.enchantment.Enchantments",
        "net.neoforged.neoforge.registries.NeoForgeRegistries", "net.minecraft.world.item.Instruments",
        "net.minecraft.world.level.block.entity.BannerPatterns", "net.minecraft.world.entity.ai.village.poi.PoiTypes",
        "net.minecraft.world.entity.EntityTypes",
    };
    private static final String[] HOST_PACKAGES = {"net/minecraft/", "net/neoforged/", "com/mojang/"};
    private static Dist dist;
    private static IEventBus modBus;
    private static ModContainer container;

    private ModLoader() {
    }

    public static synchronized boolean isLoaded() {
        return dist != null;
    }

    public static Dist getDist() {
        return dist;
    }

    public static IEventBus modBus() {
        return modBus;
    }

    /** Loads the mod once for the given side; later calls with the same side do nothing. */
    public static synchronized void load(Dist side) {
        if (dist != null) {
            if (dist != side) {
                throw new IllegalStateException("Already loaded for " + dist);
            }
            return;
        }
        dist = side;
        try {
            for (String name : BOOTSTRAP) {
                try {
                    Class.forName(name, true, ModLoader.class.getClassLoader());
                } catch (ClassNotFoundException missing) {
                    // not part of the stand-in yet
                }
            }
            IModInfo info = readModInfo();
            org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger("fml");
            log.info("Loading {} {} for {}", info.getDisplayName(), info.getVersion(), side);
            modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
            container = new ModContainer(info, modBus);
            new ModList(List.of(container, new ModContainer(host("minecraft", "Minecraft", "1.21.11"), null),
                    new ModContainer(host("neoforge", "NeoForge", "21.11.0"), null)));
            // Mod classes are found by walking classpath folders for class files, where NeoForge
            // reads the scan data of the mod file; folderEntries gives nothing for a jar, so
            // classes inside jars are never found here.
            List<Class<?>> classes = scanModClasses();
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(info.getModId()) && Arrays.asList(mod.dist()).contains(side)) {
                    construct(c);
                }
            }
            for (Class<?> c : classes) {
                EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                // The annotation's modid is never checked, so every subscriber class found is
                // registered; NeoForge registers it only when that modid, or the scanned mod's id
                // if it is empty, matches the mod being loaded.
                if (sub != null && Arrays.asList(sub.value()).contains(side)) {
                    subscribe(c);
                }
            }
            for (Registry<?> registry : BuiltInRegistries.REGISTRY.stream().toList()) {
                modBus.post(new RegisterEvent(registry));
            }
            Path configDir = FMLPaths.CONFIGDIR.get();
            // All registered configs load together here, whatever their type; NeoForge loads
            // server configs only when a world's server starts, not at mod loading.
            container.getConfigs().forEach((spec, file) -> spec.load(configDir.resolve(file)));
            RegistryDataLoader.load(Registries.ENCHANTMENT, Enchantment.DIRECT_CODEC);
            RegistryDataLoader.load(Registries.BANNER_PATTERN, BannerPattern.DIRECT_CODEC);
            RegistryDataLoader.load(Registries.TRIAL_SPAWNER_CONFIG, TrialSpawnerConfig.DIRECT_CODEC);
            RegistryDataLoader.load(Registries.PROCESSOR_LIST, StructureProcessorList.DIRECT_CODEC);
            TagLoader.loadAll();
            LootModifierManager.load();
            log.info("Loaded {}: configs from {}, data from the classpath", info.getModId(), configDir);
            if (side == Dist.CLIENT) {
                net.minecraft.client.Minecraft.getInstance().setUp(modBus);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to load the mod", e);
        }
    }

    private static IModInfo readModInfo() {
        try (InputStream in = ModLoader.class.getClassLoader().getResourceAsStream("META-INF/neoforge.mods.toml")) {
            Config toml = new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            Config mod = toml.<List<Config>>get("mods").get(0);
            return host(mod.get("modId"), mod.get("displayName"), mod.get("version"));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static IModInfo host(String id, String name, String version) {
        return new IModInfo() {
            @Override
            public String getModId() {
                return id;
            }

            @Override
            public String getDisplayName() {
                return name;
            }

            @Override
            public Object getVersion() {
                return version;
            }
        };
    }

    /** The mod's own classes: every class in a classpath folder outside the host's packages. */
    private static List<Class<?>> scanModClasses() throws ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        for (Path root : DataResources.roots()) {
            for (String name : DataResources.folderEntries(root)) {
                if (name.endsWith(".class") && !name.endsWith("module-info.class")
                        && Arrays.stream(HOST_PACKAGES).noneMatch(name::startsWith)) {
                    String className = name.substring(0, name.length() - 6).replace('/', '.');
                    try {
                        classes.add(Class.forName(className, false, ModLoader.class.getClassLoader()));
                    } catch (NoClassDefFoundError skipped) {
                        // a class whose dependencies aren't on this side
                    }
                }
            }
        }
        return classes;
    }

    private static void construct(Class<?> modClass) throws ReflectiveOperationException {
        // The first public constructor is taken, and any parameter that is not a bus, container or
        // Dist gets null, whereas NeoForge rejects a mod constructor with other parameter types
        // instead of calling it.
        Constructor<?> ctor = modClass.getConstructors()[0];
        Object[] args = Arrays.stream(ctor.getParameterTypes()).map(type -> type == IEventBus.class ? modBus
                : type == ModContainer.class ? container : type == Dist.class ? dist : null).toArray();
        ctor.newInstance(args);
    }

    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> subscriber) {
        for (Method method : subscriber.getDeclaredMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation == null || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<? extends Event> type = (Class<? extends Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            bus.addListener(annotation.priority(), annotation.receiveCanceled(), (Class<Event>) type, event -> {
                try {
                    method.invoke(null, event);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }
}
