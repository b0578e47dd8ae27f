// Plain stand-in of NeoForge's AttachmentHolder for running the mod here: entities and block entities hold
// attachments in a map and save the serialized ones through their codecs.
package net.neoforged.neoforge.attachment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class AttachmentHolder {
    public static final String ATTACHMENTS_NBT_KEY = "neoforge:attachments";
    private final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.createDefault());
    }

    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return getData(type.get());
    }

    public boolean hasData(AttachmentType<?> type) {
        return attachments.containsKey(type);
    }

    public boolean hasData(Supplier<? extends AttachmentType<?>> type) {
        return hasData(type.get());
    }

    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) {
        // NeoForge's setData rejects null data, but here a null is stored as is, after which
        // hasData reports true and getData returns null.
        return (T) attachments.put(type, data);
    }

    public <T> T setData(Supplier<AttachmentType<T>> type, T data) {
        return setData(type.get(), data);
    }

    @SuppressWarnings("unchecked")
    public <T> T removeData(AttachmentType<T> type) {
        return (T) attachments.remove(type);
    }

    public <T> T removeData(Supplier<AttachmentType<T>> type) {
        return removeData(type.get());
    }

    /** Writes every saved attachment into the tag under {@link #ATTACHMENTS_NBT_KEY}. */
    @SuppressWarnings("unchecked")
    protected void saveAttachments(CompoundTag tag) {
        CompoundTag all = new CompoundTag();
        attachments.forEach((type, value) -> {
            if (type.serializer() != null) {
                Identifier id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
                ((AttachmentType<Object>) type).serializer().codec().encodeStart(NbtOps.INSTANCE, value)
                        .ifSuccess(encoded -> all.put(id.toString(), encoded));
            }
        });
        if (!all.isEmpty()) {
            tag.put(ATTACHMENTS_NBT_KEY, all);
        }
    }

    /** Reads back the attachments {@link #saveAttachments} wrote; unknown or broken entries are skipped. */
    @SuppressWarnings("unchecked")
    protected void loadAttachments(CompoundTag tag) {
        CompoundTag all = tag.getCompoundOrEmpty(ATTACHMENTS_NBT_KEY);
        // NeoForge logs an unknown attachment id before skipping it; here unknown ids and entries
        // that fail to decode are dropped without a word.
        for (String key : all.keySet()) {
            AttachmentType<Object> type = (AttachmentType<Object>) NeoForgeRegistries.ATTACHMENT_TYPES
                    .getValue(Identifier.parse(key));
            Tag encoded = all.get(key);
            if (type != null && type.serializer() != null) {
                type.serializer().codec().parse(NbtOps.INSTANCE, encoded).ifSuccess(v -> attachments.put(type, v));
            }
        }
    }
}
