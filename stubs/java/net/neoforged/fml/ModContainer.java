// Plain stand-in of NeoForge's ModContainer for running the mod here.
package net.neoforged.fml;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforgespi.language.IModInfo;

public class ModContainer {
    private final IModInfo info;
    /**
     * Held but never handed out: NeoForge's ModContainer returns the mod's bus from getEventBus,
     * which this stub has no method for.
     */
    private final IEventBus eventBus;
    private final Map<Class<?>, Object> extensions = new IdentityHashMap<>();
    private final Map<IConfigSpec, String> configs = new LinkedHashMap<>();

    public ModContainer(IModInfo info, IEventBus eventBus) {
        this.info = info;
        this.eventBus = eventBus;
    }

    public String getModId() {
        return info.getModId();
    }

    public IModInfo getModInfo() {
        return info;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        registerConfig(type, spec, getModId() + "-" + type.extension() + ".toml");
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec, String fileName) {
        if (configs.containsValue(fileName)) {
            throw new IllegalStateException("Two configs share the file " + fileName);
        }
        configs.put(spec, fileName);
    }

    /** The registered configs and their file names under the config folder. */
    public Map<IConfigSpec, String> getConfigs() {
        return configs;
    }

    public <T> void registerExtensionPoint(Class<T> point, T extension) {
        extensions.put(point, extension);
    }

    public <T> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(extensions.get(point)).map(point::cast);
    }
}
