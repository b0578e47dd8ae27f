// Plain stand-in of Minecraft's Entity for running the mod here.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;

/**
 * Position, motion, riding, removal and a tick counter are plain fields with no physics or
 * collision, and saving writes only the UUID, position and attachments.
 */
public abstract class Entity extends AttachmentHolder {
    private static final Codec<List<Double>> POS_CODEC = Codec.DOUBLE.listOf(3, 3);
    private final EntityType<?> type;
    private Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    public int tickCount;
    protected final RandomSource random = RandomSource.create();
    private Entity vehicle;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean removed;
    private boolean invisible;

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

    /** The height at this fraction of the entity's box, e.g. 0.5 for its middle. */
    public double getY(double scale) {
        return y + getBbHeight() * scale;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public float getBbWidth() {
        return type.width();
    }

    public float getBbHeight() {
        return type.height();
    }

    public double getEyeY() {
        return y + getBbHeight() * 0.85;
    }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.x, other.y, other.z);
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void push(double x, double y, double z) {
        setDeltaMovement(getDeltaMovement().add(x, y, z));
    }

    public RandomSource getRandom() {
        return random;
    }

    /** No falling here: an entity stands on the flat ground unless it rides. */
    public boolean onGround() {
        return vehicle == null;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    /**
     * Always succeeds and only records the vehicle, unlike Minecraft, which can refuse the ride
     * and also adds this entity to the vehicle's passengers.
     */
    public boolean startRiding(Entity vehicle) {
        this.vehicle = vehicle;
        return true;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isAlive() {
        return !removed;
    }

    /** Removes the entity from the game. */
    public void discard() {
        removed = true;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (level instanceof ServerLevel server) {
            // The source is always NEUTRAL here, whereas Minecraft uses the entity's own sound
            // source and skips silent entities.
            server.playSound(null, x, y, z, sound, SoundSource.NEUTRAL, volume, pitch);
        }
    }

    /** An event the server broadcast about this entity, as a client shows it. */
    public void handleEntityEvent(byte id) {
    }

    /** A player's right click on this entity. */
    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** One game tick of the entity's own logic; the level posts the tick event after it. */
    public void tick() {
        // Only counts ticks, unlike Minecraft's tick, which also runs base updates such as fire,
        // air and portal checks.
        tickCount++;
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
