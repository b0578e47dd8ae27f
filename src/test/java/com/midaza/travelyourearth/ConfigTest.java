/*
 * Checks the config round trip in one test. Loading writes the three files, set and save put new
 * values on disk, load reads them back, and an out-of-range value in a file comes back as its
 * default.
 */
package com.midaza.travelyourearth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midaza.travelyourearth.config.IllegalVillagerConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

class ConfigTest {
    @Test
    void defaultsLoadAndSavedValuesReadBack() throws Exception {
        Path dir = Files.createTempDirectory("tye-config");
        // Set before ModLoader.load so the property is in place when loading starts.
        System.setProperty("travelyourearth.gameDir", dir.toString());
        ModLoader.load(Dist.DEDICATED_SERVER);
        Path server = FMLPaths.CONFIGDIR.get().resolve("travelyourearth-illegal-villagers.toml");
        Path client = FMLPaths.CONFIGDIR.get().resolve("travelyourearth-client.toml");
        // The client file is expected even though the dist is a dedicated server.
        assertTrue(Files.exists(server) && Files.exists(client));
        assertTrue(Files.exists(FMLPaths.CONFIGDIR.get().resolve("travelyourearth-common.toml")));
        // 3 is illegalNightEvery's value in a freshly written file.
        assertEquals(3, IllegalVillagerConfig.NIGHT_EVERY.get());
        assertEquals(true, Config.DARK_ILLEGAL_TRADES.get());

        IllegalVillagerConfig.NIGHT_EVERY.set(7);
        IllegalVillagerConfig.SPEC.save();
        Config.DARK_ILLEGAL_TRADES.set(false);
        Config.SPEC.save();
        // Only the server file is checked as text; the client value is checked by reloading below.
        assertTrue(Files.readString(server).contains("illegalNightEvery = 7"));

        IllegalVillagerConfig.SPEC.load(server);
        Config.SPEC.load(client);
        assertEquals(7, IllegalVillagerConfig.NIGHT_EVERY.get());
        assertEquals(false, Config.DARK_ILLEGAL_TRADES.get());
        // set changes the current value, not the default, which stays 3.
        assertEquals(3, IllegalVillagerConfig.NIGHT_EVERY.getDefault());

        // A value outside its range in the file falls back to the default.
        Files.writeString(server, Files.readString(server).replace("illegalNightEvery = 7", "illegalNightEvery = 500"));
        IllegalVillagerConfig.SPEC.load(server);
        // So the 7 set earlier is gone once the file holds 500.
        assertEquals(3, IllegalVillagerConfig.NIGHT_EVERY.get());
    }
}
