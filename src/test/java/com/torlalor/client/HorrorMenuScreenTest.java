/*
 * Drives HorrorMenuScreen with key presses and clicks at fixed coordinates, then checks the saved
 * JSON, the live settings, the playing sounds, the chat and the open screen.
 */
package com.torlalor.client;

import static com.torlalor.client.TestGame.CLIENT;
import static com.torlalor.client.TestGame.CONFIG;
import static com.torlalor.client.TestGame.begin;
import static com.torlalor.client.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;

import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The menu at 427 x 240: rows from y 38 every 24 px, "Hecho" at y 213; sliders span x 57 to 369.
 */
class HorrorMenuScreenTest {
    @BeforeAll
    static void start() throws IOException {
        TestGame.start();
    }

    @Test
    void hOpensTheMenuOnlyInAWorldWithNoScreenOpen() throws IOException {
        // H before joining leaves no screen; after joining it opens the menu, and pressing it
        // again with the menu open keeps the same instance.
        begin("press H", "tick 1");
        assertNull(CLIENT.field_1755);

        run("join 0 64 0", "press H", "tick 1");
        class_437 menu = CLIENT.field_1755;
        assertInstanceOf(HorrorMenuScreen.class, menu);
        run("press H", "tick 1");
        assertSame(menu, CLIENT.field_1755);
    }

    @Test
    void doneSavesAppliesAndCloses() throws IOException {
        TestGame.cave();
        run("tick 900");
        assertFalse(TestGame.playing("music").isEmpty());

        // The clicks follow the layout above: y 45 is the first row (38 to 62), y 90 the third, y
        // 140 the fifth, y 165 the sixth, and y 220 the button at 213. x 160 lies (160 − 57) / 312
        // ≈ 0.33 along the slider, and x 372 is past its end at 369.
        run("press H", "tick 1",
                "click 200 45",     // Activar mod de terror -> Desactivado
                "click 200 90",     // Intensidad general -> Intenso
                "click 160 140",    // dread: 33 snaps to 35
                "click 372 165",    // whispers stop at 35
                "click 200 220");   // Hecho

        // The file Done wrote must hold each edited value.
        JsonObject saved = JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
        assertFalse(saved.get("masterEnabled").getAsBoolean());
        assertEquals(2, saved.get("intensityIndex").getAsInt());
        assertEquals(35, saved.get("dread").getAsInt());
        assertEquals(35, saved.get("whispers").getAsInt());
        assertFalse(TorlaLorClient.settings().masterEnabled);
        // With the master switch off, every layer and track has stopped.
        assertTrue(TestGame.layersAndMusic().isEmpty());
        assertEquals("[Ambi Horror] Configuración guardada.", CLIENT.field_1724.chat.get(0));
        assertNull(CLIENT.field_1755);
    }

    @Test
    void escapeDiscardsTheEdits() throws IOException {
        begin("join 0 64 0", "press H", "tick 1", "click 200 45", "esc");
        assertTrue(TorlaLorClient.settings().masterEnabled);
        assertNull(CLIENT.field_1755);
    }

    @Test
    void aFailedSaveKeepsTheMenuOpen() throws IOException {
        Files.deleteIfExists(CONFIG);
        // Making CONFIG a directory makes the save fail; the menu must stay open with no chat
        // message, and the directory is removed afterwards so later saves work.
        Files.createDirectories(CONFIG);
        begin("join 0 64 0", "press H", "tick 1", "click 200 220");
        assertInstanceOf(HorrorMenuScreen.class, CLIENT.field_1755);
        assertTrue(CLIENT.field_1724.chat.isEmpty());
        Files.delete(CONFIG);
    }
}
