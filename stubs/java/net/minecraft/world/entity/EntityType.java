// Plain stand-in of Minecraft's EntityType for running the mod here.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.zombie.ZombieVillager;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Each type holds a factory, a box size and a category, and the category feeds only canSpawn's
 * peaceful check.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Villager> VILLAGER = register("villager", Villager::new, 0.6F, 1.95F);
    public static final EntityType<WanderingTrader> WANDERING_TRADER =
            register("wandering_trader", WanderingTrader::new, 0.6F, 1.95F);
    public static final EntityType<ZombieVillager> ZOMBIE_VILLAGER =
            register("zombie_villager", ZombieVillager::new, 0.6F, 1.95F);
    public static final EntityType<IronGolem> IRON_GOLEM = register("iron_golem", IronGolem::new, 1.4F, 2.7F);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, 0.25F, 0.25F);
    public static final EntityType<FireworkRocketEntity> FIREWORK_ROCKET =
            register("firework_rocket", FireworkRocketEntity::new, 0.25F, 0.25F);
    public static final EntityType<Entity> OAK_BOAT = register("oak_boat", (type, level) -> new Entity(type, level) {
    }, 1.375F, 0.5625F);
    public static final EntityType<Raider> PILLAGER = EntityType.<Raider>register("pillager",
            (type, level) -> new Raider(type, level) {
            }, 0.6F, 1.95F).category(MobCategory.MONSTER);
    public static final EntityType<Player> PLAYER = register("player", (type, level) -> {
        // Creating a player throws here, whereas Minecraft's player type has a factory that
        // creates nothing and returns null.
        throw new UnsupportedOperationException("Players join the server, they are not spawned");
    }, 0.6F, 1.8F);
    public static final EntityType<Mob> CHICKEN =
            EntityType.<Mob>register("chicken", EntityType::mob, 0.4F, 0.7F).category(MobCategory.CREATURE);
    public static final EntityType<Mob> COW =
            EntityType.<Mob>register("cow", EntityType::mob, 0.9F, 1.4F).category(MobCategory.CREATURE);
    public static final EntityType<Mob> ZOMBIE =
            EntityType.<Mob>register("zombie", EntityType::mob, 0.6F, 1.95F).category(MobCategory.MONSTER);
    public static final EntityType<Mob> WITHER =
            EntityType.<Mob>register("wither", EntityType::mob, 0.9F, 3.5F).category(MobCategory.MONSTER);

    private final EntityFactory<T> factory;
    private MobCategory category = MobCategory.MISC;
    private final float width;
    private final float height;

    public EntityType(EntityFactory<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory) {
        return register(name, factory, 0.6F, 1.8F);
    }

    static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory, float width,
            float height) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, name, new EntityType<>(factory, width, height));
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    /** A mob with no behaviour of its own, for the types the stand-in only spawns. */
    private static Mob mob(EntityType<Mob> type, Level level) {
        return new Mob(type, level) {
        };
    }

    private EntityType<T> category(MobCategory category) {
        this.category = category;
        return this;
    }

    /** Monsters can't spawn in a peaceful level. */
    public boolean canSpawn(Level level) {
        return category != MobCategory.MONSTER || level.getDifficulty() != Difficulty.PEACEFUL;
    }

    public T spawn(ServerLevel level, BlockPos pos, EntitySpawnReason reason) {
        return spawn(level, null, null, pos, reason, false, false);
    }

    /** A new entity standing at the block's bottom centre (one block up if offsetY), added to the level. */
    public T spawn(ServerLevel level, ItemStack stack, Player player, BlockPos pos, EntitySpawnReason reason,
            boolean offsetY, boolean offsetYMore) {
        T entity = create(level);
        entity.setPos(pos.getX() + 0.5, pos.getY() + (offsetY ? 1 : 0), pos.getZ() + 0.5);
        level.addFreshEntity(entity);
        return entity;
    }

    /** A new entity of this type in the level, not yet added to it. */
    public T create(Level level) {
        return factory.create(this, level);
    }

    public Holder<EntityType<?>> builtInRegistryHolder() {
        return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this);
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return builtInRegistryHolder().is(tag);
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
