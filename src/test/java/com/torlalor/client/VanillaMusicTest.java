/*
 * Counts stops of the game's music tracker: one when the player joins the overworld, one more on
 * coming back from the nether, and none while music is disabled.
 */
package com.torlalor.client;

import static com.torlalor.client.TestGame.CLIENT;
import static com.torlalor.client.TestGame.begin;
import static com.torlalor.client.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class VanillaMusicTest {
    @BeforeAll
    static void start() throws IOException {
        TestGame.start();
    }

    @Test
    void gameMusicStopsOnEnteringTheOverworldOnly() throws IOException {
        begin();
        // The count lives on the one client and is never reset, so each check is relative to this
        // baseline.
        int before = CLIENT.method_1538().stops;
        run("join 0 64 0", "tick 1");
        assertEquals(before + 1, CLIENT.method_1538().stops);
        // The music gap's own stop comes first at tick 80.
        run("tick 78");
        assertEquals(before + 1, CLIENT.method_1538().stops);

        run("dimension nether", "tick 20", "dimension overworld", "tick 1");
        assertEquals(before + 2, CLIENT.method_1538().stops);

        begin();
        TorlaLorClient.settings().musicEnabled = false;
        // 79 ticks, one short of the music gap's stop, so any stop here could only come from
        // joining.
        run("join 0 64 0", "tick 79");
        assertEquals(before + 2, CLIENT.method_1538().stops);
    }
}
