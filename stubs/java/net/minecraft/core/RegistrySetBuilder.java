// Plain stand-in of Minecraft's RegistrySetBuilder for running the mod here: entries of data-driven registries made
// by bootstrap code, over the registries of a base lookup.
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class RegistrySetBuilder {
    private final Map<ResourceKey<? extends Registry<?>>, RegistryBootstrap<?>> bootstraps = new LinkedHashMap<>();

    public <T> RegistrySetBuilder add(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
        bootstraps.put(key, bootstrap);
        return this;
    }

    public List<ResourceKey<? extends Registry<?>>> getEntryKeys() {
        return List.copyOf(bootstraps.keySet());
    }

    /**
     * Runs the bootstraps in the order they were added. A lookup gives the entry registered here, else the base's,
     * else a reference to an entry the real game defines elsewhere (it is written by its id).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public HolderLookup.Provider build(HolderLookup.Provider base) {
        Map<ResourceKey<?>, Lookup<?>> lookups = new HashMap<>();
        HolderLookup.Provider provider = new HolderLookup.Provider() {
            @Override
            public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
                return (Lookup<T>) lookups.computeIfAbsent(key, k -> new Lookup<>(base.lookupOrThrow(key)));
            }
        };
        bootstraps.forEach((key, bootstrap) -> ((RegistryBootstrap) bootstrap).run(new BootstrapContext<Object>() {
            @Override
            public Holder.Reference<Object> register(ResourceKey<Object> entry, Object value) {
                Holder.Reference<Object> ref = ((Lookup<Object>) provider.lookupOrThrow((ResourceKey) key)).own
                        .computeIfAbsent(entry, k -> new Holder.Reference<>(k, null));
                ref.bindValue(value);
                return ref;
            }

            @Override
            public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> registry) {
                return provider.lookupOrThrow(registry);
            }
        }));
        return provider;
    }

    @FunctionalInterface
    public interface RegistryBootstrap<T> {
        void run(BootstrapContext<T> context);
    }

    private static final class Lookup<T> implements HolderLookup.RegistryLookup<T> {
        private final HolderLookup.RegistryLookup<T> base;
        private final Map<ResourceKey<T>, Holder.Reference<T>> own = new LinkedHashMap<>();
        private final Map<TagKey<T>, HolderSet.Named<T>> tags = new HashMap<>();

        Lookup(HolderLookup.RegistryLookup<T> base) {
            this.base = base;
        }

        @Override
        public ResourceKey<? extends Registry<? extends T>> key() {
            return base.key();
        }

        @Override
        public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
            Holder.Reference<T> ref = own.get(key);
            // A key found neither here nor in the base gets an unbound reference, so lookups never
            // fail here; vanilla's build reports references left unbound as an error instead.
            return Optional.of(ref != null ? ref : base.get(key)
                    .orElseGet(() -> own.computeIfAbsent(key, k -> new Holder.Reference<>(k, null))));
        }

        @Override
        public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
            return Optional.of(tags.computeIfAbsent(tag, t -> base.get(t).orElseGet(() -> new HolderSet.Named<>(t))));
        }

        /** The entries registered by the bootstraps. */
        @Override
        public Stream<Holder.Reference<T>> listElements() {
            return own.values().stream().filter(Holder.Reference::isBound);
        }
    }
}
