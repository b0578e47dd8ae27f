/*
 * Runs data generation twice into a shared temporary directory before any test, then checks the
 * output. Both runs and the committed generated resources must hold the same files, and chosen
 * JSON files must hold the expected tags, particle textures, banner pattern, trial chamber pools,
 * processor rules and spawner configs. The files helper turns a tree into a sorted map from
 * relative path to text, so whole outputs compare with one equals. The json, values and strings
 * helpers read only the first run; the last test instead asks the loaded registries, which read
 * the committed data.
 */
package com.midaza.travelyourearth.datagen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.midaza.travelyourearth.banner.ModBannerPatterns;
import com.midaza.travelyourearth.tags.ModTags;
import com.midaza.travelyourearth.worldgen.ModTrialChambers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.neoforged.fml.loading.DataStart;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataGenerationTest {
    private static final String MOD = "data/travelyourearth/";
    /**
     * JUnit fills this static field before BeforeAll runs, so both runs share one directory for
     * the whole class.
     */
    @TempDir
    static Path dir;

    @BeforeAll
    static void generate() {
        // Two separate runs into separate folders let the first test check that generation gives
        // the same output each time.
        DataStart.main(new String[] {dir.resolve("first").toString()});
        DataStart.main(new String[] {dir.resolve("second").toString()});
    }

    @Test
    void runningTwiceWritesTheSameFilesAsTheCommittedOnes() throws IOException {
        Map<String, String> first = files(dir.resolve("first"));
        // More than 30 files keeps an empty or broken run from passing, since two empty outputs
        // would still be equal; the key set is shown on failure.
        assertTrue(first.size() > 30, first.keySet().toString());
        assertEquals(first, files(dir.resolve("second")));
        // The committed folder is resolved from the working directory, so committed data that
        // differs from a fresh run fails here.
        assertEquals(first, files(Path.of("src/generated/resources")));
    }

    @Test
    void theModsProvidersWriteTheirFiles() {
        // The villager entry in this tag is what the last test reads back through the loader.
        assertTrue(values(MOD + "tags/entity_type/pot_capacity_4.json").contains("minecraft:villager"));
        assertEquals(List.of("minecraft:knockback"), values(MOD + "tags/enchantment/harpoon_exclusive.json"));
        assertEquals(List.of("travelyourearth:ruby_ore", "travelyourearth:deepslate_ruby_ore"),
                values("data/c/tags/block/ores/ruby.json"));
        assertEquals(List.of("travelyourearth:golden_spark_0", "travelyourearth:golden_spark_1",
                "travelyourearth:golden_spark_2", "travelyourearth:golden_spark_3"),
                strings(json("assets/travelyourearth/particles/golden_spark.json").getAsJsonArray("textures")));
        assertEquals("block.travelyourearth.banner.rebellion",
                json(MOD + "banner_pattern/rebellion.json").get("translation_key").getAsString());
        // The first element of the parched slow ranged pool points at the vanilla skeleton spawner
        // piece and applies the mod's processor list to it.
        JsonObject element = json(MOD + "worldgen/template_pool/trial_chambers/spawner/slow_ranged/parched.json")
                .getAsJsonArray("elements").get(0).getAsJsonObject().getAsJsonObject("element");
        assertEquals("minecraft:trial_chambers/spawner/slow_ranged/skeleton", element.get("location").getAsString());
        assertEquals("travelyourearth:trial_chambers/spawner/slow_ranged/parched", element.get("processors").getAsString());
    }

    @Test
    void trialChambersAddTheParchedGroupWithWeightOne() {
        JsonObject structure = json("data/minecraft/worldgen/structure/trial_chambers.json");
        assertEquals("minecraft:jigsaw", structure.get("type").getAsString());
        // The first pool alias entry holds the random groups; the parched group is the third, with
        // weight 1, mapping two spawner content aliases to the mod's pools.
        JsonArray groups = structure.getAsJsonArray("pool_aliases").get(0).getAsJsonObject().getAsJsonArray("groups");
        assertEquals(3, groups.size());
        JsonObject parched = groups.get(2).getAsJsonObject();
        assertEquals(1, parched.get("weight").getAsInt());
        Map<String, String> targets = new TreeMap<>();
        // Alias and target pairs are collected into a map so they compare as a whole, whatever
        // their order in the file.
        parched.getAsJsonArray("data").forEach(b -> targets.put(b.getAsJsonObject().get("alias").getAsString(),
                b.getAsJsonObject().get("target").getAsString()));
        assertEquals(Map.of("minecraft:trial_chambers/spawner/contents/ranged",
                "travelyourearth:trial_chambers/spawner/ranged/parched",
                "minecraft:trial_chambers/spawner/contents/slow_ranged",
                "travelyourearth:trial_chambers/spawner/slow_ranged/parched"), targets);
        // the binding that is no random group is copied as it was
        assertEquals("minecraft:direct", structure.getAsJsonArray("pool_aliases").get(1).getAsJsonObject()
                .get("type").getAsString());
    }

    @Test
    void spawnerRuleAppendsTheNormalAndOminousConfigsOfItsKind() {
        for (String kind : List.of("ranged", "slow_ranged")) {
            JsonObject rule = json(MOD + "worldgen/processor_list/trial_chambers/spawner/" + kind + "/parched.json")
                    .getAsJsonArray("processors").get(0).getAsJsonObject().getAsJsonArray("rules").get(1).getAsJsonObject();
            assertEquals("minecraft:trial_spawner", rule.getAsJsonObject("input_predicate").get("block").getAsString());
            JsonObject data = rule.getAsJsonObject("block_entity_modifier").getAsJsonObject("data");
            for (String config : List.of("normal", "ominous")) {
                String id = data.get(config + "_config").getAsString();
                assertEquals("travelyourearth:trial_chamber/" + kind + "/parched/" + config, id);
                // Each config id must name a spawner file the same run wrote under trial_spawner,
                // using the path after the namespace colon.
                assertTrue(Files.isRegularFile(dir.resolve("first/" + MOD + "trial_spawner/" + id.split(":")[1] + ".json")));
            }
            JsonObject state = rule.getAsJsonObject("output_state").getAsJsonObject("Properties");
            // The replacement spawner starts waiting for players and is not ominous.
            assertEquals("waiting_for_players", state.get("trial_spawner_state").getAsString());
            assertEquals("false", state.get("ominous").getAsString());
        }
    }

    @Test
    void ominousConfigsEjectTheKeyThreeTimesInTen() {
        for (String kind : List.of("ranged", "slow_ranged")) {
            String config = MOD + "trial_spawner/trial_chamber/" + kind + "/parched/";
            int key = 0;
            int total = 0;
            // Weights of entries whose loot table ends in /key are summed against all weights; for
            // example a key weight of 3 out of a total of 10 gives 0.3.
            for (JsonElement loot : json(config + "ominous.json").getAsJsonArray("loot_tables_to_eject")) {
                int weight = loot.getAsJsonObject().get("weight").getAsInt();
                total += weight;
                key += loot.getAsJsonObject().get("data").getAsString().endsWith("/key") ? weight : 0;
            }
            assertEquals(0.3, key / (double) total, 1e-9);
            // Normal configs have no eject list at all.
            assertTrue(!json(config + "normal.json").has("loot_tables_to_eject"));
        }
    }

    @Test
    void theLoaderReadsTheCommittedGeneratedData() {
        // These lookups go through the tags, banner pattern and spawner config as the loader read
        // them, not through the files written above.
        assertTrue(BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(EntityType.VILLAGER).is(ModTags.EntityTypes.POT_CAPACITY_4));
        assertTrue(RegistryAccess.INSTANCE.lookupOrThrow(Registries.BANNER_PATTERN).get(ModBannerPatterns.REBELLION)
                .orElseThrow().is(ModTags.BannerPatterns.PATTERN_ITEM_REBELLION));
        assertEquals(3, RegistryAccess.INSTANCE.lookupOrThrow(Registries.TRIAL_SPAWNER_CONFIG)
                .getValue(ModTrialChambers.SLOW_RANGED_PARCHED_OMINOUS).lootTablesToEject().unwrap().getFirst().weight());
    }

    /**
     * Walks every regular file under root, keyed by its path relative to root; the TreeMap sorts
     * the keys so a failing comparison lists them in order.
     */
    private static Map<String, String> files(Path root) throws IOException {
        Map<String, String> files = new TreeMap<>();
        try (Stream<Path> walk = Files.walk(root)) {
            for (Path p : walk.filter(Files::isRegularFile).toList()) {
                files.put(root.relativize(p).toString(), Files.readString(p));
            }
        }
        return files;
    }

    private static JsonObject json(String path) {
        try {
            // Paths are relative to the first run's folder, and an IOException is rethrown
            // unchecked so callers need no throws clause.
            return JsonParser.parseString(Files.readString(dir.resolve("first").resolve(path))).getAsJsonObject();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static List<String> values(String path) {
        // Reads a tag file's values array as strings, in file order.
        return strings(json(path).getAsJsonArray("values"));
    }

    private static List<String> strings(JsonArray array) {
        return array.asList().stream().map(JsonElement::getAsString).toList();
    }
}
