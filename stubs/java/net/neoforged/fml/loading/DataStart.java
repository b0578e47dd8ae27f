// Plain stand-in of NeoForge's data run for running the mod here: loads the mod, posts the gather-data event to the
// mod bus and runs every provider added, writing into src/generated/resources or the folder given as argument.
package net.neoforged.fml.loading;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.RegistryAccess;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.data.event.GatherDataEvent;

public final class DataStart {
    private DataStart() {
    }

    public static void main(String[] args) {
        Path output = Path.of(args.length > 0 ? args[0] : "src/generated/resources");
        ModLoader.load(Dist.CLIENT);
        GatherDataEvent event = new GatherDataEvent.Client(ModList.get().getMods().getFirst().getModId(),
                new PackOutput(output), CompletableFuture.completedFuture(RegistryAccess.INSTANCE));
        ModLoader.modBus().post(event);
        for (DataProvider provider : event.getProviders()) {
            provider.run(CachedOutput.NO_CACHE).join();
            System.out.println("Generated: " + provider.getName());
        }
    }
}
