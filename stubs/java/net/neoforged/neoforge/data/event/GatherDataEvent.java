// Plain stand-in of NeoForge's GatherDataEvent for running the mod here: the mod adds its data providers, which the
// data start then runs.
package net.neoforged.neoforge.data.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.data.DatapackBuiltinEntriesProvider;

public abstract class GatherDataEvent extends Event implements IModBusEvent {
    private final String modId;
    private final PackOutput output;
    private CompletableFuture<HolderLookup.Provider> lookupProvider;
    private final List<DataProvider> providers = new ArrayList<>();

    protected GatherDataEvent(String modId, PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        this.modId = modId;
        this.output = output;
        this.lookupProvider = lookupProvider;
    }

    /** The providers added so far, in order. */
    public List<DataProvider> getProviders() {
        return List.copyOf(providers);
    }

    public <T extends DataProvider> T addProvider(T provider) {
        providers.add(provider);
        return provider;
    }

    public <T extends DataProvider> T createProvider(DataProviderFromOutput<T> factory) {
        return addProvider(factory.create(output));
    }

    public <T extends DataProvider> T createProvider(DataProviderFromOutputLookup<T> factory) {
        return addProvider(factory.create(output, lookupProvider));
    }

    /** Adds a provider writing the builder's entries of this mod; later providers' lookups also hold them. */
    public DatapackBuiltinEntriesProvider createDatapackRegistryObjects(RegistrySetBuilder builder) {
        DatapackBuiltinEntriesProvider provider =
                new DatapackBuiltinEntriesProvider(output, lookupProvider, builder, Set.of(modId));
        lookupProvider = provider.getRegistryProvider();
        return addProvider(provider);
    }

    @FunctionalInterface
    public interface DataProviderFromOutput<T extends DataProvider> {
        T create(PackOutput output);
    }

    @FunctionalInterface
    public interface DataProviderFromOutputLookup<T extends DataProvider> {
        T create(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider);
    }

    /** Data generation of the client run, which also generates the server's data. */
    public static class Client extends GatherDataEvent {
        public Client(String modId, PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
            super(modId, output, lookupProvider);
        }
    }
}
