// Plain stand-in of Minecraft's MappedRegistry for running the mod here.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        // Registering an id again rebinds its existing reference instead of failing, and there is
        // no freeze check. Minecraft throws on a duplicate key and on a frozen registry.
        Holder.Reference<T> ref = byId.computeIfAbsent(entryKey.identifier(),
                id -> new Holder.Reference<>(ResourceKey.create((ResourceKey<Registry<T>>) key, id), null));
        ref.bindValue(value);
        byValue.put(value, ref);
        return ref;
    }

    @Override
    public synchronized void bindTag(TagKey<T> tag, List<Holder<T>> contents) {
        tags.computeIfAbsent(tag, HolderSet.Named::new).bind(contents);
        for (Holder.Reference<T> ref : byId.values()) {
            Set<TagKey<T>> own = new HashSet<>();
            ref.tags().forEach(own::add);
            own.remove(tag);
            if (contents.stream().anyMatch(h -> h.is(ref))) {
                own.add(tag);
            }
            ref.bindTags(own);
        }
    }

    @Override
    public Identifier getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().identifier();
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    @Override
    public T getValue(Identifier id) {
        Holder.Reference<T> ref = byId.get(id);
        return ref == null || !ref.isBound() ? null : ref.value();
    }

    @Override
    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(byId.get(id)).filter(Holder.Reference::isBound);
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> entryKey) {
        return get(entryKey.identifier());
    }

    @Override
    public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
        return Optional.ofNullable(tags.get(tag));
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.direct(value);
    }

    @Override
    public Set<Identifier> keySet() {
        return byId.keySet();
    }

    @Override
    public Stream<Holder.Reference<T>> listElements() {
        return new ArrayList<>(byId.values()).stream().filter(Holder.Reference::isBound);
    }

    @Override
    public String toString() {
        return "Registry[" + key.identifier() + "]";
    }
}
