// Plain stand-in of Minecraft's ServerLevel for running the mod here: the server's world with its seed,
// structure starts, POIs, raids and maps, and the sounds, particles and entity events it was asked for, recorded.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ServerLevel extends Level {
    public record PlayedSound(Vec3 pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public record SentParticles(ParticleOptions particle, Vec3 pos, int count, double dx, double dy, double dz,
            double speed) {}

    public record EntityEvent(Entity entity, byte id) {}

    private final MinecraftServer server;
    private long seed;
    private final StructureManager structureManager = new StructureManager();
    private final PoiManager poiManager = new PoiManager();
    private final List<Raid> raids = new ArrayList<>();
    private final Map<MapId, MapItemSavedData> maps = new HashMap<>();
    private final List<PlayedSound> sounds = new ArrayList<>();
    private final List<SentParticles> particles = new ArrayList<>();
    private final List<EntityEvent> entityEvents = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    public long getSeed() {
        return seed;
    }

    public void setSeed(long seed) {
        this.seed = seed;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> players() {
        return (List<ServerPlayer>) super.players();
    }

    /** One game tick: the clock moves, every entity ticks (players also post their tick), then the level. */
    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (entity.isRemoved()) {
                continue;
            }
            entity.tick();
            // Only Post tick events are posted here, while NeoForge also posts the matching Pre
            // events.
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
            if (entity instanceof Player player) {
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            }
        }
        entities.removeIf(Entity::isRemoved);
        List.copyOf(raids).forEach(raid -> raid.tick(this));
        raids.removeIf(Raid::isStopped);
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    /** The nearest start of one of the structures within the radius in chunks; skipKnown passes over found ones. */
    public BlockPos findNearestMapStructure(HolderSet<Structure> structures, BlockPos origin, int radius,
            boolean skipKnown) {
        // Picks from the starts the structure manager already holds, by 3D distance to their box
        // centres, whereas Minecraft searches the generator's structure placements.
        StructureStart nearest = structureManager.starts().stream()
                .filter(s -> structures.contains(s.structure()))
                .filter(s -> !skipKnown || s.getReferences() == 0)
                .filter(s -> center(s).distSqr(origin) <= Math.pow(radius * 16.0, 2))
                .min(Comparator.comparingDouble(s -> center(s).distSqr(origin)))
                .orElse(null);
        if (nearest == null) {
            return null;
        }
        // A reference is added even when skipKnown is false, whereas Minecraft adds one only when
        // skipping known structures.
        nearest.addReference();
        return center(nearest);
    }

    private static BlockPos center(StructureStart start) {
        BoundingBox box = start.getBoundingBox();
        return new BlockPos((box.minX() + box.maxX()) / 2, box.minY(), (box.minZ() + box.maxZ()) / 2);
    }

    public PoiManager getPoiManager() {
        return poiManager;
    }

    public void addRaid(Raid raid) {
        raids.add(raid);
    }

    /** A village: a villager within 6 sections (96 blocks) of the position. */
    public boolean isVillage(BlockPos pos) {
        // Looks for Villager entities in a box 96 blocks each way, whereas Minecraft goes by
        // village points of interest.
        return !getEntitiesOfClass(Villager.class, new AABB(pos).inflate(96)).isEmpty();
    }

    /** The raid whose centre is nearest to the position, within 96 blocks. */
    public Raid getRaidAt(BlockPos pos) {
        return raids.stream().filter(r -> r.getCenter().distSqr(pos) < 96 * 96)
                .min(Comparator.comparingDouble(r -> r.getCenter().distSqr(pos))).orElse(null);
    }

    public MapId getFreeMapId() {
        // Two calls without setMapData between them give the same id here, whereas Minecraft
        // advances a saved counter on every call.
        return new MapId(maps.size());
    }

    public void setMapData(MapId id, MapItemSavedData data) {
        maps.put(id, data);
    }

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume,
            float pitch) {
        // Only recorded, and the except entity is ignored.
        sounds.add(new PlayedSound(Vec3.atCenterOf(pos), sound, source, volume, pitch));
    }

    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        sounds.add(new PlayedSound(new Vec3(x, y, z), sound, source, volume, pitch));
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        particles.add(new SentParticles(particle, new Vec3(x, y, z), count, dx, dy, dz, speed));
        if (ModLoader.getDist() == Dist.CLIENT) { // the client in this game gets what its server sends
            Minecraft.getInstance().particleEngine.addSent(particle, x, y, z, count, dx, dy, dz, speed);
        }
        // Always 1 here, where Minecraft returns how many players were sent the particles.
        return 1;
    }

    /** Recorded; the entity, standing for its copy on the clients too, shows it. */
    public void broadcastEntityEvent(Entity entity, byte id) {
        entityEvents.add(new EntityEvent(entity, id));
        entity.handleEntityEvent(id);
    }

    public List<PlayedSound> sounds() {
        return sounds;
    }

    public List<SentParticles> particles() {
        return particles;
    }

    public List<EntityEvent> entityEvents() {
        return entityEvents;
    }
}
