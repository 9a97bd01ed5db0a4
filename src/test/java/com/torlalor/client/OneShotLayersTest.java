/*
 * Places the player by host commands, advances ticks and checks by name which one-shot sounds the
 * mod started; begin clears the played list first, so each scenario sees only its own sounds.
 */
package com.torlalor.client;

import static com.torlalor.client.TestGame.begin;
import static com.torlalor.client.TestGame.played;
import static com.torlalor.client.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import net.minecraft.class_1109;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The middle frequency preset; the first check comes 20 ticks after joining.
 */
class OneShotLayersTest {
    /**
     * Stone from -3 to 3 and y 64 to 67, hollowed out from -2 to 2 and y 64 to 66: walls at x and
     * z ±3 and a ceiling at y 67, with no floor block set.
     */
    private static final String[] ROOM = {"join 0 64 0", "fill -3 64 -3 3 67 3 stone", "fill -2 64 -2 2 66 2 air"};

    @BeforeAll
    static void start() throws IOException {
        TestGame.start();
    }

    @Test
    void grassRunAtNightOnGrassUnderOpenSky() throws IOException {
        begin("join 0 64 0", "fill -3 63 -3 3 63 3 grass_block", "time 14000", "tick 1019");
        assertTrue(played("night_grass_run").isEmpty());
        // Nothing has played by 1019 ticks; after 1001 more, 2020 in all, the first shot must be
        // there.
        run("tick 1001");
        class_1109 shot = (class_1109) played("night_grass_run").get(0);
        assertTrue(shot.positional);
        // The player stands at x 0, z 0, so this is the horizontal distance to the shot: 3 to 7
        // blocks away, at about foot height.
        double distance = Math.hypot(shot.x, shot.z);
        assertTrue(distance >= 3.0D && distance <= 7.0D, "distance " + distance);
        assertEquals(64.0D, shot.y, 0.25D);
    }

    @Test
    void creaksIndoorsAndPhantomStepsInTheDark() throws IOException {
        begin(ROOM);
        run("tick 1320");
        assertFalse(played("creaks").isEmpty());
        assertTrue(played("phantom_steps").isEmpty());

        begin("join 0 64 0", "light 0", "tick 1420");
        assertFalse(played("phantom_steps").isEmpty());
    }

    @Test
    void aSwitchedOffShotNeverPlays() throws IOException {
        begin(ROOM);
        TorlaLorClient.settings().creaksEnabled = false;
        run("tick 3000");
        assertTrue(played("creaks").isEmpty());
    }
}
