/*
 * Tests ContinuousLayers two ways: through whole game ticks driven by TestGame commands, and by
 * feeding it Snapshot values directly. The tick counts assume one environment check every 20
 * ticks, so the fourth check lands on tick 80.
 */
package com.torlalor.client;

import static com.torlalor.client.TestGame.begin;
import static com.torlalor.client.TestGame.played;
import static com.torlalor.client.TestGame.playing;
import static com.torlalor.client.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ContinuousLayersTest {
    /**
     * DREAD has only dread and caveEchoes set; NOTHING has every flag off.
     */
    private static final EnvironmentProbe.Snapshot DREAD = new EnvironmentProbe.Snapshot(true, true, false, false, false, false);
    private static final EnvironmentProbe.Snapshot NOTHING = new EnvironmentProbe.Snapshot(false, false, false, false, false, false);

    @BeforeAll
    static void start() throws IOException {
        TestGame.start();
    }

    @Test
    void darkCaveStartsDreadOnTheFourthCheckAndDucksTheEchoes() throws IOException {
        TestGame.cave();
        // 79 ticks cover three checks only, so dread hasn't started; tick 80 brings the fourth.
        run("tick 79");
        assertTrue(played("dread").isEmpty());
        run("tick 1");
        assertEquals(1, playing("dread").size());
        // Once dread plays, the echoes must play at 0.85 × 0.70 = 0.595.
        assertEquals(0.85F * 0.70F, playing("cave_echoes").get(0).method_4781(), 1.0E-6F);
    }

    @Test
    void nightWhispersNeverExceedTheirCap() throws IOException {
        begin("join 0 64 0", "time 14000");
        TorlaLorClient.settings().whispers = 35;
        TorlaLorClient.settings().intensityIndex = 3;
        run("tick 100");
        // Whispers at 35 with intensity index 3 must come out at exactly 0.4725 after 100 ticks at
        // night.
        assertEquals(0.4725F, playing("whispers").get(0).method_4781(), 1.0E-6F);
    }

    @Test
    void aLayerLeftStopsOnlyAfterItsClipTimer() throws IOException {
        TestGame.cave();
        // After the player moves away, dread still plays 1140 ticks later and has stopped within
        // the next 240.
        run("tick 80", "tp 100 64 100", "tick 1140");
        assertEquals(1, playing("dread").size());
        run("tick 240");
        assertTrue(playing("dread").isEmpty());
    }

    @Test
    void hysteresisOnEnteringAndLeaving() throws IOException {
        begin("join 0 64 0", "tick 1");
        // Three dread checks, then one without, resets the count, so three more are still not
        // enough; only the fourth in a row turns dread on.
        checks(DREAD, 3);
        checks(NOTHING, 1);
        checks(DREAD, 3);
        assertFalse(ContinuousLayers.isDreadActive());
        checks(DREAD, 1);
        assertTrue(ContinuousLayers.isDreadActive());
        // Leaving takes six checks in a row: after five without dread it is still active, and the
        // sixth ends it.
        checks(NOTHING, 5);
        assertTrue(ContinuousLayers.isDreadActive());
        checks(NOTHING, 1);
        assertFalse(ContinuousLayers.isDreadActive());
    }

    @Test
    void dreadGrowsLouderUpToItsTensionCap() throws IOException {
        begin("join 0 64 0", "tick 1");
        TorlaLorClient.settings().dread = 50;
        // Four checks to start dread, plus 4 × 1400 / 20 = 280 more; at one check per 20 ticks
        // that spans four clips of 1400 ticks.
        checks(DREAD, 4 + 4 * 1400 / 20);
        float first = played("dread").get(0).method_4781();
        float second = played("dread").get(1).method_4781();
        float last = played("dread").get(played("dread").size() - 1).method_4781();
        // With dread at 50 the first clip plays at 0.5, the second is louder but under 0.65, and
        // the last has reached the 0.65 cap.
        assertEquals(0.5F, first, 1.0E-6F);
        assertTrue(second > first && second < 0.65F);
        assertEquals(0.65F, last, 1.0E-6F);
    }

    /**
     * Each call is one check, bypassing the probe and the 20-tick clock.
     */
    private static void checks(EnvironmentProbe.Snapshot environment, int count) {
        for (int check = 0; check < count; check++) {
            ContinuousLayers.tick(environment);
        }
    }
}
