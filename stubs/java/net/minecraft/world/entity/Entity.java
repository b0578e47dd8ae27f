// Plain stand-in of Minecraft's Entity for running the mod here.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class Entity extends AttachmentHolder {
    private static final Codec<List<Double>> POS_CODEC = Codec.DOUBLE.listOf(3, 3);
    private final EntityType<?> type;
    private Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;

    protected Entity(EntityType<? extends Entity> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Writes the entity's id, position and saved attachments. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.put("UUID", UUIDUtil.CODEC.encodeStart(NbtOps.INSTANCE, uuid).getOrThrow());
        tag.put("Pos", POS_CODEC.encodeStart(NbtOps.INSTANCE, List.of(x, y, z)).getOrThrow());
        saveAttachments(tag);
        return tag;
    }

    /** Reads back what {@link #saveWithoutId} wrote. */
    public void load(CompoundTag tag) {
        UUIDUtil.CODEC.parse(NbtOps.INSTANCE, tag.get("UUID")).ifSuccess(id -> uuid = id);
        POS_CODEC.parse(NbtOps.INSTANCE, tag.get("Pos")).ifSuccess(pos -> setPos(pos.get(0), pos.get(1), pos.get(2)));
        loadAttachments(tag);
    }
}
