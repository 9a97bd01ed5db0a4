/*
 * Checks that layers and music restart or stop when the player object, the world or the pause
 * state changes.
 */
package com.torlalor.client;

import static com.torlalor.client.TestGame.played;
import static com.torlalor.client.TestGame.playing;
import static com.torlalor.client.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LifecycleTest {
    @BeforeAll
    static void start() throws IOException {
        TestGame.start();
    }

    @Test
    void aNewPlayerObjectRestartsEveryLayer() throws IOException {
        TestGame.cave();
        // A second join always creates a new player object, so dread starts over: nothing after 79
        // ticks, and it plays on tick 80.
        run("tick 80", "join 0 20 0", "tick 79");
        assertTrue(playing("dread").isEmpty());
        run("tick 1");
        assertEquals(1, playing("dread").size());
    }

    @Test
    void leavingTheWorldOrEnteringTheNetherStopsEverySound() throws IOException {
        TestGame.cave();
        run("tick 900");
        assertFalse(playing("music").isEmpty());
        // One tick after leaving is enough for everything to stop; after switching to the nether,
        // 20 ticks are.
        run("leave", "tick 1");
        assertTrue(TestGame.layersAndMusic().isEmpty());

        TestGame.cave();
        run("tick 900", "dimension nether", "tick 20");
        assertTrue(TestGame.layersAndMusic().isEmpty());
    }

    @Test
    void nothingAdvancesWhilePaused() throws IOException {
        TestGame.cave();
        // While paused, 200 ticks start no sound; after unpausing, dread begins on the usual 80th
        // tick.
        run("pause on", "tick 200", "pause off");
        assertTrue(played("").isEmpty());
        run("tick 80");
        assertEquals(1, playing("dread").size());
    }
}
