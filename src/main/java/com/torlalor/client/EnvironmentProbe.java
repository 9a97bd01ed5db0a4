/*
 * Judges, from the block the player occupies and the level around it, which conditions hold for
 * the mod's sound layers, and returns them as one Snapshot. read combines light, depth, blocks
 * overhead, time of day and nearby walls. Its night test also counts a confirmed storm, so
 * tickWeather must run every tick for thunder to count, and reset clears that state.
 */
package com.torlalor.client;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;

/**
 * Reads the player's surroundings once per simulation check. Only the storm state lives across
 * checks: it follows the level's thunder once the two have differed for WEATHER_DEBOUNCE_TICKS
 * ticks in a row.
 */
public final class EnvironmentProbe {
    /**
     * The 4 sides and 4 diagonals, as {dx, dz}.
     */
    private static final int[][] DIRECTIONS = {
            {1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1}};

    /**
     * isNight reads this, so a confirmed storm counts as night; only tickWeather and reset change
     * it.
     */
    private boolean stormConfirmed;
    /**
     * Counts consecutive tickWeather calls whose thunder state differed from stormConfirmed.
     */
    private int weatherMismatchTicks;

    /**
     * A flag that is off skips its check and gives false.
     */
    public Snapshot read(class_1657 player, class_1937 level, boolean phantomStepsEnabled,
                         boolean nightGrassRunEnabled, boolean creaksEnabled) {
        class_2338 pos = player.method_24515();
        // Light is measured at the feet block; a level at or below the threshold counts as dark.
        boolean dark = level.method_22339(pos) <= TorlaLorClient.DARKNESS_LIGHT_THRESHOLD;
        // The player must be strictly below CAVE_DEPTH_Y and under cover. Dread also needs
        // darkness, so a snapshot with dread set always has caveEchoes set too.
        boolean caveEchoes = pos.method_10264() < TorlaLorClient.CAVE_DEPTH_Y
                && isCovered(level, pos, TorlaLorClient.SKY_SCAN_MAX_UP);
        boolean night = isNight(level);
        return new Snapshot(
                caveEchoes && dark,
                caveEchoes,
                night,
                phantomStepsEnabled && (dark || night),
                nightGrassRunEnabled && isNightGrassRunValid(player, level),
                creaksEnabled && isIndoors(level, pos));
    }

    /**
     * Night, open sky above and grass under the feet.
     */
    public boolean isNightGrassRunValid(class_1657 player, class_1937 level) {
        class_2338 pos = player.method_24515();
        return isNight(level)
                && !isCovered(level, pos, TorlaLorClient.SKY_SCAN_MAX_UP)
                && level.method_8320(pos.method_10069(0, -1, 0)).method_27852(class_2246.field_10219);
    }

    public void tickWeather(class_1937 level) {
        // Any call on which thunder agrees restarts the count; EnvironmentProbeTest expects the
        // 40th disagreeing call in a row to flip the state.
        if (level.method_8546() == stormConfirmed) {
            weatherMismatchTicks = 0;
        } else if (++weatherMismatchTicks >= TorlaLorClient.WEATHER_DEBOUNCE_TICKS) {
            stormConfirmed = !stormConfirmed;
            weatherMismatchTicks = 0;
        }
    }

    public void reset() {
        stormConfirmed = false;
        weatherMismatchTicks = 0;
    }

    private boolean isNight(class_1937 level) {
        // Time wraps every 24000, so 37000 gives 13000, which is night, while 23000 is already
        // day. Since && binds tighter than ||, a confirmed storm makes any hour night.
        long time = level.method_8532() % 24000L;
        return time >= 13000L && time < 23000L || stormConfirmed;
    }

    /**
     * True when a block that isn't air stands 1 to {@code blocks} blocks above pos.
     */
    private static boolean isCovered(class_1937 level, class_2338 pos, int blocks) {
        // The scan starts one block above pos, so the block the player stands in is never checked;
        // a height of zero or less returns false.
        for (int up = 1; up <= blocks; up++) {
            if (!level.method_8320(pos.method_10069(0, up, 0)).method_26215()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A roof within INDOOR_ROOF_CHECK, and walls at head height in at least INDOOR_WALLS_NEEDED
     * of the 8 directions within INDOOR_WALL_CHECK steps.
     */
    private static boolean isIndoors(class_1937 level, class_2338 pos) {
        if (!isCovered(level, pos, TorlaLorClient.INDOOR_ROOF_CHECK)) {
            return false;
        }
        int walls = 0;
        // The break makes each direction count at most once, for the nearest non-air block one
        // level above pos.
        for (int[] direction : DIRECTIONS) {
            for (int step = 1; step <= TorlaLorClient.INDOOR_WALL_CHECK; step++) {
                if (!level.method_8320(pos.method_10069(direction[0] * step, 1, direction[1] * step)).method_26215()) {
                    walls++;
                    break;
                }
            }
        }
        return walls >= TorlaLorClient.INDOOR_WALLS_NEEDED;
    }

    /**
     * Immutable result of one read; its package-private constructor lets tests in this package
     * build one directly.
     */
    public static final class Snapshot {
        public final boolean dread;
        public final boolean caveEchoes;
        public final boolean night;
        public final boolean phantomSteps;
        public final boolean nightGrassRun;
        public final boolean creaks;

        Snapshot(boolean dread, boolean caveEchoes, boolean night, boolean phantomSteps,
                 boolean nightGrassRun, boolean creaks) {
            this.dread = dread;
            this.caveEchoes = caveEchoes;
            this.night = night;
            this.phantomSteps = phantomSteps;
            this.nightGrassRun = nightGrassRun;
            this.creaks = creaks;
        }
    }
}
