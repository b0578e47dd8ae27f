// Plain stand-in of Minecraft's Level for running the mod here: entities in a list, block states and entities in maps,
// the clock, difficulty and random; blocks not set are air, over a flat ground at y = 0.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level implements EntityGetter {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    protected final RandomSource random = RandomSource.create();
    protected long gameTime;
    protected long dayTime;
    private Difficulty difficulty = Difficulty.NORMAL;
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public RegistryAccess registryAccess() {
        return RegistryAccess.INSTANCE;
    }

    public RandomSource getRandom() {
        return random;
    }

    public long getGameTime() {
        return gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    /**
     * Always the overworld here, unlike Minecraft, where each level reports its own dimension.
     */
    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    public abstract boolean isClientSide();

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** Sets the state; the block entity of the old state goes and one for the new state's block is made. */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        // The block entity is always discarded and remade, even when the block stays the same, and
        // no neighbours are updated. Minecraft keeps the existing block entity while the block is
        // unchanged.
        blockEntities.remove(pos);
        if (state.block() instanceof EntityBlock entityBlock) {
            blockEntities.put(pos, entityBlock.newBlockEntity(pos, state));
        }
        if (state.is(Blocks.AIR)) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        return true;
    }

    /** The y just above the highest block at x, z; the flat ground's top is y = 0. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // Ignores the heightmap type and counts every stored block, unlike Minecraft, which reads
        // the chosen chunk heightmap.
        int top = 0;
        for (BlockPos pos : blocks.keySet()) {
            if (pos.getX() == x && pos.getZ() == z) {
                top = Math.max(top, pos.getY() + 1);
            }
        }
        return top;
    }

    public boolean canSeeSky(BlockPos pos) {
        return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ());
    }

    public boolean addFreshEntity(Entity entity) {
        // Always accepts the entity, even one already added. Minecraft's server level refuses a
        // duplicate UUID and returns false.
        entities.add(entity);
        return true;
    }

    /** Entities in the box other than the excluded one that match the filter. */
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)) {
                found.add(e);
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return getEntities(null, box, e -> type.isInstance(e) && filter.test(type.cast(e))).stream()
                .map(type::cast).toList();
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public List<? extends Player> players() {
        return entities.stream().filter(e -> e instanceof Player && !e.isRemoved()).map(e -> (Player) e).toList();
    }

    public Player getPlayerByUUID(UUID id) {
        return players().stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null);
    }

    /** The nearest player within the distance (any distance when negative) that the filter accepts. */
    public Player getNearestPlayer(double x, double y, double z, double distance, Predicate<Entity> filter) {
        return players().stream()
                .filter(p -> filter == null || filter.test(p))
                .filter(p -> distance < 0 || p.distanceToSqr(x, y, z) < distance * distance)
                .min(Comparator.comparingDouble(p -> p.distanceToSqr(x, y, z)))
                .orElse(null);
    }

    public Player getNearestPlayer(Entity entity, double distance) {
        return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), distance, null);
    }
}
