// Plain stand-in of NeoForge's DatapackBuiltinEntriesProvider for running the mod here: writes the entries a
// RegistrySetBuilder makes for the given mods as data/<namespace>/<registry>/<path>.json.
package net.neoforged.neoforge.common.data;

import com.mojang.serialization.Codec;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.entity.BannerPattern;
import net.minecraft.world.level.block.entity.trialspawner.TrialSpawnerConfig;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;

public class DatapackBuiltinEntriesProvider implements DataProvider {
    /** The codecs of the data-driven registries whose entries can be generated here. */
    private static final Map<ResourceKey<? extends Registry<?>>, Codec<?>> CODECS = Map.of(
            Registries.BANNER_PATTERN, BannerPattern.DIRECT_CODEC,
            Registries.TRIAL_SPAWNER_CONFIG, TrialSpawnerConfig.DIRECT_CODEC,
            Registries.PROCESSOR_LIST, StructureProcessorList.DIRECT_CODEC,
            Registries.TEMPLATE_POOL, StructureTemplatePool.DIRECT_CODEC);
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registries;
    private final RegistrySetBuilder builder;
    private final Set<String> modIds;

    public DatapackBuiltinEntriesProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
            RegistrySetBuilder datapackEntriesBuilder, Set<String> modIds) {
        this.output = output;
        this.registries = registries.thenApply(datapackEntriesBuilder::build);
        this.builder = datapackEntriesBuilder;
        this.modIds = modIds;
    }

    /** The base registries with this provider's entries added. */
    public CompletableFuture<HolderLookup.Provider> getRegistryProvider() {
        return registries;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public CompletableFuture<?> run(CachedOutput cache) {
        // Codecs come only from the CODECS map, which covers four registries, while NeoForge's
        // provider can write entries of every data-driven registry it knows.
        return registries.thenCompose(lookup -> CompletableFuture.allOf(builder.getEntryKeys().stream()
                .flatMap(key -> lookup.lookupOrThrow(key).listElements()
                        .filter(ref -> modIds.contains(ref.key().identifier().getNamespace()))
                        .map(ref -> DataProvider.saveStable(cache, lookup, (Codec) CODECS.get(key), ref.value(),
                                output.createRegistryElementsPathProvider(key).json(ref.key().identifier()))))
                .toArray(CompletableFuture[]::new)));
    }

    @Override
    public String getName() {
        return "Registries";
    }
}
