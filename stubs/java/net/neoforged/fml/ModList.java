// Plain stand-in of NeoForge's ModList for running the mod here.
package net.neoforged.fml;

import java.util.List;
import java.util.Optional;
import net.neoforged.neoforgespi.language.IModInfo;

public class ModList {
    private static ModList instance;
    private final List<ModContainer> containers;

    ModList(List<ModContainer> containers) {
        this.containers = List.copyOf(containers);
        instance = this;
    }

    public static ModList get() {
        return instance;
    }

    public List<IModInfo> getMods() {
        return containers.stream().map(ModContainer::getModInfo).toList();
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return containers.stream().filter(c -> c.getModId().equals(modId)).findFirst();
    }
}
