// Plain stand-in of Minecraft's component patch for running the mod here: a stack's components written as
// {"namespace:id": value, ...} through each component type's codec.
package net.minecraft.core.component;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class DataComponentPatch {
    /**
     * Only components that are set are written; vanilla's patch also records removed components as
     * "!namespace:id" keys, which this codec has no case for.
     */
    public static final Codec<Map<DataComponentType<?>, Object>> CODEC = new Codec<>() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encode(Map<DataComponentType<?>, Object> input, DynamicOps<T> ops, T prefix) {
            List<Pair<T, T>> entries = new ArrayList<>();
            for (Map.Entry<DataComponentType<?>, Object> e : input.entrySet()) {
                Codec<Object> codec = (Codec<Object>) e.getKey().codec();
                if (codec != null) {
                    DataResult<T> value = codec.encodeStart(ops, e.getValue());
                    if (value.isError()) {
                        return value;
                    }
                    Identifier id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey());
                    entries.add(Pair.of(ops.createString(id.toString()), value.getOrThrow()));
                }
            }
            // The prefix argument is ignored, whereas DataFixerUpper's map codecs merge their
            // entries into it.
            return DataResult.success(ops.createMap(entries.stream()));
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<Pair<Map<DataComponentType<?>, Object>, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                Map<DataComponentType<?>, Object> out = new LinkedHashMap<>();
                for (Map.Entry<String, T> e : map.entrySet()) {
                    Identifier id = Identifier.tryParse(e.getKey());
                    DataComponentType<Object> type = id == null ? null
                            : (DataComponentType<Object>) BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(id);
                    if (type == null || type.codec() == null) {
                        return DataResult.error(() -> "Unknown component: " + e.getKey());
                    }
                    DataResult<Object> value = type.codec().parse(ops, e.getValue());
                    if (value.isError()) {
                        return DataResult.error(() -> e.getKey() + ": " + value.error().orElseThrow().message());
                    }
                    out.put(type, value.getOrThrow());
                }
                return DataResult.success(Pair.of(out, input));
            });
        }
    };

    private DataComponentPatch() {
    }
}
