/*
 * Tests EnvironmentProbe.read against a new world, player and probe for each test method, placing
 * single blocks with set and moving the player with at, which turns all three optional checks on.
 * JUnit makes a new instance per test method, so blocks placed in one test never reach another.
 */
package com.torlalor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

class EnvironmentProbeTest {
    private final EnvironmentProbe probe = new EnvironmentProbe();
    private final class_638 world = new class_638(class_1937.field_25179);
    private final class_746 player = new class_746();

    @Test
    void caveNeedsDepthAndCoverAndDreadTheDark() {
        set(class_2246.field_10340, 0, 40, 0);
        world.lightLevel = 3;
        // Stone at y 40 covers y 31, which counts as cave depth; y 32 is already too high, and at
        // (5, 31, 5) nothing stands overhead.
        assertTrue(at(0, 31, 0).caveEchoes);
        assertFalse(at(0, 32, 0).caveEchoes);
        assertFalse(at(5, 31, 5).caveEchoes);
        // Light 3 is not dark enough for dread, light 2 is; phantom steps follow the same
        // darkness.
        assertFalse(at(0, 31, 0).dread);
        world.lightLevel = 2;
        assertTrue(at(0, 31, 0).dread);
        assertTrue(at(0, 31, 0).phantomSteps);
    }

    @Test
    void nightRunsFrom13000To23000OrWhileAStormIsConfirmed() {
        // Each boundary is checked: 13000 opens the night, 23000 closes it, and 37000 wraps to
        // 13000.
        long[] times = {12999, 13000, 22999, 23000, 24000 + 13000};
        boolean[] night = {false, true, true, false, true};
        for (int index = 0; index < times.length; index++) {
            world.timeOfDay = times[index];
            assertEquals(night[index], at(0, 64, 0).night, "time " + times[index]);
        }

        world.timeOfDay = 1000;
        world.thundering = true;
        // Thunder during the day: 39 calls are not enough, and the 40th confirms the storm, so
        // time 1000 counts as night.
        for (int tick = 0; tick < 39; tick++) {
            probe.tickWeather(world);
        }
        assertFalse(at(0, 64, 0).night);
        probe.tickWeather(world);
        assertTrue(at(0, 64, 0).night);
    }

    @Test
    void indoorsNeedsARoofAndFiveWalls() {
        set(class_2246.field_10340, 0, 70, 0);
        set(class_2246.field_10340, 6, 65, 0);
        set(class_2246.field_10340, -6, 65, 0);
        set(class_2246.field_10340, 0, 65, 6);
        set(class_2246.field_10340, 0, 65, -6);
        // A roof at 70 and four side walls at distance 6, one above the player's feet, give only
        // four directions; the diagonal wall at (6, 65, 6) makes five.
        assertFalse(at(0, 64, 0).creaks);
        set(class_2246.field_10340, 6, 65, 6);
        assertTrue(at(0, 64, 0).creaks);
        // With the creaks flag off, read gives false even indoors.
        assertFalse(probe.read(player, world, true, true, false).creaks);
    }

    @Test
    void grassRunNeedsGrassUnderTheFeetAtNight() {
        world.timeOfDay = 14000;
        set(class_2246.field_10219, 0, 63, 0);
        set(class_2246.field_10340, 1, 63, 0);
        // Grass one block below the feet at night passes; stone below (1, 64, 0) fails, and the
        // off flag forces false.
        assertTrue(at(0, 64, 0).nightGrassRun);
        assertFalse(at(1, 64, 0).nightGrassRun);
        assertFalse(probe.read(player, world, true, false, true).nightGrassRun);
    }

    private EnvironmentProbe.Snapshot at(double x, double y, double z) {
        player.setPosition(x, y, z);
        return probe.read(player, world, true, true, true);
    }

    private void set(class_2248 block, int x, int y, int z) {
        world.method_8501(new class_2338(x, y, z), block.method_9564());
    }
}
