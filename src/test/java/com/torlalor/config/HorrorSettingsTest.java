/*
 * Writes JSON to the mod's config path and checks what loading makes of it, through the entry
 * points and through HorrorSettings.load directly. A value of the wrong JSON type keeps its
 * default, some numbers are clamped or rounded, and a broken, non-object or absent file gives all
 * defaults.
 */
package com.torlalor.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torlalor.client.TorlaLorClient;
import com.torlalor.example.HostExample;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class HorrorSettingsTest {
    private static final Path FILE = Platform.getConfigFolder().resolve("torlalor.json");

    @Test
    void initLoadsTheSavedSettings() throws IOException {
        write("{\"musicEnabled\": false, \"frequencyIndex\": \"2\", \"dread\": 140}");
        HostExample.start();

        HorrorSettings settings = TorlaLorClient.settings();
        assertFalse(settings.musicEnabled);
        // The string "2" is not read as a number, so frequencyIndex keeps its default 1; dread 140
        // is cut to 100, and the absent creaks reads 85.
        assertEquals(1, settings.frequencyIndex);
        assertEquals(100, settings.dread);
        assertEquals(85, settings.creaks);
    }

    @Test
    void loadTakesOnlyWellFormedValues() throws IOException {
        // Strings or numbers given for booleans, and a string given for music, are skipped and
        // keep their defaults; 3.0 is accepted as the integer 3, caveEchoes -3 is raised to 0, and
        // dread 42.6 rounds to 43.
        write("{\"masterEnabled\": \"false\", \"creaksEnabled\": 0, \"phantomStepsEnabled\": false,"
                + " \"intensityIndex\": 3.0, \"frequencyIndex\": 3, \"whispers\": 50, \"caveEchoes\": -3,"
                + " \"dread\": 42.6, \"music\": \"10\"}");
        HorrorSettings settings = HorrorSettings.load();
        assertTrue(settings.masterEnabled);
        assertTrue(settings.creaksEnabled);
        assertFalse(settings.phantomStepsEnabled);
        assertEquals(3, settings.intensityIndex);
        assertEquals(1, settings.frequencyIndex);
        assertEquals(35, settings.whispers);
        assertEquals(0, settings.caveEchoes);
        assertEquals(43, settings.dread);
        assertEquals(60, settings.music);

        write("{\"frequencyIndex\": 0.5}");
        assertEquals(1, HorrorSettings.load().frequencyIndex);
    }

    @Test
    void brokenOrMissingFileGivesTheDefaults() throws IOException {
        write("{\"dread\": 10,");
        // A truncated object, a top-level array and a missing file each give the default dread of
        // 80.
        assertEquals(80, HorrorSettings.load().dread);
        write("[10]");
        assertEquals(80, HorrorSettings.load().dread);
        Files.delete(FILE);
        assertEquals(80, HorrorSettings.load().dread);
    }

    private static void write(String json) throws IOException {
        // The config folder may not exist yet under the working directory.
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, json);
    }
}
