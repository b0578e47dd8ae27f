/*
 * Shares one server and its overworld among the villager tests and gives them builders that place
 * entities in that level, along with tick and cleanup helpers. Every builder goes through add,
 * which sets the position at height 0 and registers the entity with LEVEL. Because of this,
 * entities already exist in the world before a test interacts or ticks. All state is static and
 * shared; clear discards every entity and ticks once, so leftovers from one test can be removed
 * before the next.
 */
package com.midaza.travelyourearth.villager;

import com.midaza.travelyourearth.attachment.IllegalSlot;
import com.midaza.travelyourearth.attachment.IllegalVillagerData;
import com.midaza.travelyourearth.attachment.ModAttachments;
import com.midaza.travelyourearth.item.ModItems;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.npc.villager.VillagerType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.phys.AABB;

/** The loaded mod's server and small builders for the villager tests. */
final class TestWorld {
    /**
     * Created once when the class loads; LEVEL and every helper share it, so entities stay between
     * tests unless clear runs.
     */
    static final MinecraftServer SERVER = new MinecraftServer();
    static final ServerLevel LEVEL = SERVER.overworld();

    private TestWorld() {}

    /**
     * Places the entity at y = 0 and adds it to LEVEL, then returns it typed, so callers can keep
     * configuring it; x and z set how far apart test entities stand.
     */
    static <T extends Entity> T add(T entity, double x, double z) {
        entity.setPos(x, 0, z);
        LEVEL.addFreshEntity(entity);
        return entity;
    }

    static Villager villager(ResourceKey<VillagerType> type, ResourceKey<VillagerProfession> profession, int level,
                             double x, double z) {
        // The data is set before add, so the villager enters the level with this type, profession
        // and level already in place.
        Villager villager = EntityType.VILLAGER.create(LEVEL);
        villager.setVillagerData(VillagerData.of(type, profession, level));
        return add(villager, x, z);
    }

    /** A master with its secret open: the given illegal offers and slots, after one legal offer. */
    static Villager trafficker(double x, double z, List<MerchantOffer> offers, List<IllegalSlot> slots) {
        // A plains mason at master level 5; its legal calcite offer sits at index 0, so the
        // caller's offers start at index 1.
        Villager villager = villager(VillagerType.PLAINS, VillagerProfession.MASON, 5, x, z);
        villager.getOffers().add(new MerchantOffer(new ItemCost(Items.EMERALD, 1), Optional.empty(),
                new ItemStack(Items.CALCITE, 4), 12, 1, 0.05f));
        villager.getOffers().addAll(offers);
        // The unlocked secret is stamped with LEVEL's game time at the moment the villager is
        // built.
        villager.setData(ModAttachments.ILLEGAL_VILLAGER,
                IllegalVillagerData.NEW_ILLEGAL.withSecretUnlocked(slots, LEVEL.getGameTime()));
        return villager;
    }

    /**
     * Buys 4 obsidian for the given number of rubies with a price multiplier of 0.0; levels is
     * passed in the constructor's XP position.
     */
    static MerchantOffer illegal(int rubies, int maxUses, int levels) {
        return new MerchantOffer(new ItemCost(ModItems.RUBY.get(), rubies), Optional.empty(),
                new ItemStack(Items.OBSIDIAN, 4), maxUses, levels, 0.0f);
    }

    static ServerPlayer player(double x, double z) {
        // Every player starts with 64 rubies in the inventory, so it can pay ruby prices with no
        // further setup.
        ServerPlayer player = add(new ServerPlayer(LEVEL), x, z);
        player.getInventory().add(new ItemStack(ModItems.RUBY.get(), 64));
        return player;
    }

    static void holdRuby(ServerPlayer player) {
        // Replaces whatever the main hand held with a stack of 3 rubies.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.RUBY.get(), 3));
    }

    static void tick(int ticks) {
        // Advances the whole server one tick at a time; a count of zero or less runs nothing.
        for (int i = 0; i < ticks; i++) SERVER.tick();
    }

    static List<Entity> all(Predicate<Entity> filter) {
        // A box reaching 1e6 in every direction from the origin stands for the whole level; a null
        // first argument excludes no entity.
        return LEVEL.getEntities(null, new AABB(-1e6, -1e6, -1e6, 1e6, 1e6, 1e6), filter);
    }

    static void clear() {
        all(e -> true).forEach(Entity::discard);
        tick(1);
    }
}
