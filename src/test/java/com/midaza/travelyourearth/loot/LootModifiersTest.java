/*
 * Exercises the mod's global loot modifiers, which turn savanna village chest loot into ruby items
 * and spawn mobs from a test table. load registers a savanna village start with two pieces,
 * spanning x 0..9 and 20..29, so a chest can be placed inside a piece or in the gap at x 15. roll
 * builds a table with one pool per stack and returns the modified loot as text. parse reads
 * modifier JSON through the NeoForge codec, and mobsNear finds spawned entities in a 6-block box
 * around a point.
 */
package com.midaza.travelyourearth.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod's data modifies savanna village chests; the test datapack (src/test/resources) adds one for tye_test:pot. */
class LootModifiersTest {
    /**
     * The table id the savanna modifier matches; roll gives it to the ad hoc LootTable so the
     * modifiers treat it as a savanna house chest.
     */
    private static final String SAVANNA_HOUSE = "minecraft:chests/village/village_savanna_house";
    private static ServerLevel level;

    @BeforeAll
    static void load() {
        level = new MinecraftServer().overworld();
        // A savanna village of two pieces with a gap between them.
        Holder<Structure> savanna = new Holder.Reference<>(BuiltinStructures.VILLAGE_SAVANNA, null);
        level.structureManager().addStart(new StructureStart(savanna, List.of(
                new BoundingBox(0, 60, 0, 9, 70, 9), new BoundingBox(20, 60, 0, 29, 70, 9))));
    }

    /**
     * A chest context with only an origin set.
     */
    private static LootParams at(Vec3 origin) {
        return new LootParams.Builder(level).withParameter(LootContextParams.ORIGIN, origin)
                .create(LootContextParamSets.CHEST);
    }

    private static String roll(String table, Vec3 origin, ItemStack... pools) {
        // Each stack becomes its own single-entry pool, so an unmodified roll returns the stacks
        // in the given order.
        LootTable lootTable = new LootTable(Identifier.parse(table), Arrays.stream(pools).map(List::of).toList());
        return lootTable.getRandomItems(at(origin)).toString();
    }

    private static DataResult<IGlobalLootModifier> parse(String json) {
        return IGlobalLootModifier.DIRECT_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json));
    }

    private static List<Entity> mobsNear(EntityType<?> type, Vec3 at) {
        return level.getEntities(null, new AABB(at.x - 3, at.y - 3, at.z - 3, at.x + 3, at.y + 3, at.z + 3),
                e -> e.getType() == type);
    }

    @Test
    void savannaChestLootTurnsRubyOnlyInsideAVillagePiece() {
        ItemStack[] chest = {new ItemStack(Items.DIAMOND_SWORD), new ItemStack(Items.EMERALD, 3),
                new ItemStack(Items.IRON_HELMET, 2), new ItemStack(Items.BOOK)};
        // The mod's own data adds its rubies and ruby gear by chance.
        String swapped = "[1 travelyourearth:ruby_sword, 3 minecraft:emerald, 2 minecraft:iron_helmet, 1 minecraft:book";
        // Inside the second piece the diamond sword becomes a ruby sword, and rubies and a ruby
        // helmet may each be appended, which gives four accepted outcomes.
        String rolled = roll(SAVANNA_HOUSE, new Vec3(25, 64, 5), chest);
        assertTrue(List.of(swapped + "]", swapped + ", 3 travelyourearth:ruby]", swapped + ", 1 travelyourearth:ruby_helmet]",
                swapped + ", 3 travelyourearth:ruby, 1 travelyourearth:ruby_helmet]").contains(rolled), rolled);
        // At x 15, between the pieces, the same chest comes back unchanged.
        assertEquals("[1 minecraft:diamond_sword, 3 minecraft:emerald, 2 minecraft:iron_helmet, 1 minecraft:book]",
                roll(SAVANNA_HOUSE, new Vec3(15, 64, 5), chest));
    }

    @Test
    void spawnMobsModifierPopsMobsOutAtTheOriginAndKeepsTheLoot() {
        // The fractional origin shows the mobs are centred on the block: they appear at .5 on x
        // and z, 0.4 above the origin's y.
        Vec3 origin = new Vec3(40.7, 64, 40.2);
        // The datapack modifier leaves the book as it is and spawns 2 or 3 chickens. Each gets an
        // upward kick of 0.25 to 0.35 and a sideways speed of 0.12 to 0.22.
        assertEquals("[1 minecraft:book]", roll("tye_test:pot", origin, new ItemStack(Items.BOOK)));
        List<Entity> chickens = mobsNear(EntityType.CHICKEN, origin);
        assertTrue(chickens.size() >= 2 && chickens.size() <= 3, chickens.toString());
        for (Entity chicken : chickens) {
            assertEquals(new Vec3(40.5, 64.4, 40.5).toString(), chicken.position().toString());
            Vec3 kick = chicken.getDeltaMovement();
            double sideways = Math.hypot(kick.x, kick.z);
            assertTrue(kick.y >= 0.25 && kick.y < 0.35 && sideways >= 0.12 && sideways < 0.22, kick.toString());
        }
    }

    @Test
    void codecsCheckChancesAndSpawnCountsAndChanceZeroAddsNothing() {
        String savanna = "{\"type\":\"travelyourearth:savanna_village_chest\",\"ruby_chance\":%s,\"gear_chance\":%s}";
        // A ruby chance above 1 and a negative gear chance are both rejected when decoding.
        assertTrue(parse(savanna.formatted("1.5", "0")).isError());
        assertTrue(parse(savanna.formatted("0", "-0.1")).isError());
        // Origin (5, 64, 5) lies inside the first village piece.
        LootContext inVillage = new LootContext(at(new Vec3(5, 64, 5)), level.getRandom(), null);
        ObjectArrayList<ItemStack> loot = ObjectArrayList.of(new ItemStack(Items.DIAMOND, 2), new ItemStack(Items.EMERALD),
                new ItemStack(Items.IRON_SWORD));
        // Even with both chances at 0, the 2 diamonds come back as 2 rubies while the emerald and
        // iron sword stay, and nothing is appended.
        assertEquals("[2 travelyourearth:ruby, 1 minecraft:emerald, 1 minecraft:iron_sword]",
                parse(savanna.formatted("0", "0")).getOrThrow().apply(loot, inVillage).toString());

        // min above max spawns exactly min and is written back with max = min; chance 0 spawns nothing.
        String spawn = "{\"type\":\"travelyourearth:spawn_mobs\",\"entity\":\"minecraft:cow\","
                + "\"chance\":%s,\"min\":3,\"max\":1}";
        // Decoding min 3 with max 1 and encoding again writes max 3.
        IGlobalLootModifier three = parse(spawn.formatted("1")).getOrThrow();
        assertEquals(3, IGlobalLootModifier.DIRECT_CODEC.encodeStart(JsonOps.INSTANCE, three).getOrThrow()
                .getAsJsonObject().get("max").getAsInt());
        // Origin (80, 64, 80) is away from every other spawn in this class, so mobsNear sees only
        // these cows.
        Vec3 origin = new Vec3(80, 64, 80);
        LootContext there = new LootContext(at(origin), level.getRandom(), null);
        // Chance 0 spawns no cows; the chance-1 modifier then spawns exactly 3, the min.
        parse(spawn.formatted("0")).getOrThrow().apply(new ObjectArrayList<>(), there);
        assertEquals(0, mobsNear(EntityType.COW, origin).size());
        three.apply(new ObjectArrayList<>(), there);
        assertEquals(3, mobsNear(EntityType.COW, origin).size());
    }
}
