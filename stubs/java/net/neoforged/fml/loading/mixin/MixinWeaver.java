// Plain stand-in of NeoForge's mixin loading for running the mod here: at build time (process-classes) it weaves the
// mixin configs named in META-INF/neoforge.mods.toml into the built classes with the Mixin and MixinExtras libraries.
package net.neoforged.fml.loading.mixin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import com.llamalad7.mixinextras.utils.ClassGenUtils;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment.CompatibilityLevel;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

public class MixinWeaver extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
    private static final String MERGED = "Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;";
    private static URLClassLoader loader;
    private static IConsumer<Phase> phases;

    // args[0]: the classes folder to weave in place
    public static void main(String[] args) throws Exception {
        Path dir = Path.of(args[0]);
        List<String> configs = new ArrayList<>();
        Set<String> targets = new TreeSet<>();
        List<Config> entries = new TomlParser().parse(dir.resolve("META-INF/neoforge.mods.toml"),
                FileNotFoundAction.THROW_ERROR).getOrElse("mixins", List.of());
        for (Config entry : entries) {
            String name = entry.get("config");
            JsonObject json = JsonParser.parseString(Files.readString(dir.resolve(name))).getAsJsonObject();
            String pkg = json.get("package").getAsString().replace('.', '/') + "/";
            // Without a platform agent the sided lists ("client", "server") never apply: mixins go in "mixins".
            for (JsonElement mixin : json.getAsJsonArray("mixins")) {
                addTargets(dir.resolve(pkg + mixin.getAsString().replace('.', '/') + ".class"), targets);
            }
            configs.add(name);
        }
        if (configs.isEmpty()) {
            return;
        }
        loader = new URLClassLoader(new URL[]{dir.toUri().toURL()}, MixinWeaver.class.getClassLoader());
        System.setProperty("mixin.service", MixinWeaver.class.getName());
        MixinBootstrap.init();
        configs.forEach(Mixins::addConfiguration);
        phases.accept(Phase.DEFAULT);
        IMixinTransformer transformer = ((MixinWeaver) MixinService.getService()).getInternal(IMixinTransformerFactory.class).createTransformer();
        MixinExtrasBootstrap.init();
        Field field = transformer.getClass().getDeclaredField("processor");
        field.setAccessible(true);
        Object processor = field.get(transformer);
        field = processor.getClass().getDeclaredField("sessionId");
        field.setAccessible(true);
        // Mixin's processor takes a random session id for each run, and the transformer stamps
        // that id into the @MixinMerged marks it writes; here the id is fixed, so woven bytes come
        // out alike from one build to the next.
        field.set(processor, "00000000-0000-0000-0000-000000000000");
        for (String target : targets) {
            Path file = dir.resolve(target.replace('.', '/') + ".class");
            byte[] bytes = Files.readAllBytes(file);
            if (new String(bytes, StandardCharsets.ISO_8859_1).contains(MERGED)) {
                continue;
            }
            // NeoForge applies mixins in memory as each target class loads, while here each target
            // is woven once and the result replaces its class file on disk.
            byte[] out = transformer.transformClassBytes(target, target, bytes);
            if (Arrays.equals(bytes, out)) {
                throw new IllegalStateException("[mixin] target " + target + " was not woven");
            }
            Files.write(file, out);
        }
        // MixinExtras defines the classes it generates straight into the running class loader;
        // here they are also written out as class files beside the woven ones.
        for (Map.Entry<String, byte[]> generated : ClassGenUtils.getDefinitions().entrySet()) {
            Path file = dir.resolve(generated.getKey().replace('.', '/') + ".class");
            Files.createDirectories(file.getParent());
            Files.write(file, generated.getValue());
        }
        System.out.println("[mixin] " + configs + ": " + targets.size() + " target classes woven");
    }

    private static void addTargets(Path mixin, Set<String> targets) throws IOException {
        ClassNode node = new ClassNode();
        new ClassReader(Files.readAllBytes(mixin)).accept(node, ClassReader.SKIP_CODE);
        for (AnnotationNode annotation : node.invisibleAnnotations == null ? List.<AnnotationNode>of() : node.invisibleAnnotations) {
            for (int i = 0; annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;") && i < annotation.values.size(); i += 2) {
                if (annotation.values.get(i + 1) instanceof List<?> list) {
                    list.forEach(t -> targets.add(t instanceof Type type ? type.getClassName() : ((String) t).replace('/', '.')));
                }
            }
        }
    }

    @Override
    public void wire(Phase phase, IConsumer<Phase> consumer) {
        super.wire(phase, consumer);
        phases = consumer;
    }

    @Override
    public String getName() {
        return "TravelYourEarthWeaver";
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public IClassProvider getClassProvider() {
        return this;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    @Override
    public IClassTracker getClassTracker() {
        return null;
    }

    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        return List.of();
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(getName());
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        return loader.getResourceAsStream(name);
    }

    @Override
    public CompatibilityLevel getMaxCompatibilityLevel() {
        return CompatibilityLevel.JAVA_25;
    }

    @Override
    protected ILogger createLogger(String name) {
        return new LoggerAdapterConsole(name);
    }

    @Override
    public URL[] getClassPath() {
        return loader.getURLs();
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        return findClass(name, true);
    }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, loader);
    }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return findClass(name, initialize);
    }

    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
        try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, readerFlags);
            return node;
        }
    }

    public static class Properties implements IGlobalPropertyService {
        private record Key(String name) implements IPropertyKey {
        }

        private final Map<IPropertyKey, Object> values = new HashMap<>();

        @Override
        public IPropertyKey resolveKey(String name) {
            return new Key(name);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey key) {
            return (T) values.get(key);
        }

        @Override
        public void setProperty(IPropertyKey key, Object value) {
            values.put(key, value);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey key, T defaultValue) {
            return (T) values.getOrDefault(key, defaultValue);
        }

        @Override
        public String getPropertyString(IPropertyKey key, String defaultValue) {
            return Objects.toString(values.getOrDefault(key, defaultValue), null);
        }
    }
}
