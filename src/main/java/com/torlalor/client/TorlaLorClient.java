/*
 * Coordinates the client side of the mod. init loads the settings, builds the environment probe
 * and the music scheduler, and hooks a post-tick handler. Each client tick that handler checks the
 * menu key and handles a missing world or a new player object. When method_1493 is not true, it
 * ticks weather and one-shot sounds and, every CHECK_INTERVAL_TICKS, runs tickSimulation. That
 * step reads an environment snapshot, chooses a music context, and drives the continuous layers,
 * the one-shot layers and the music scheduler in that order. Static fields hold all state, and
 * vanilla music suppression is refreshed at the end of every path.
 */
package com.torlalor.client;

import com.torlalor.config.HorrorSettings;

import dev.architectury.event.events.client.ClientTickEvent;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_310;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class TorlaLorClient {
    /**
     * Sets the simulation period, and it is also the step that the layer counters and debounce
     * timers add on each call.
     */
    public static final int CHECK_INTERVAL_TICKS = 20;
    public static final int CAVE_DEPTH_Y = 32;
    public static final int SKY_SCAN_MAX_UP = 32;
    public static final int DARKNESS_LIGHT_THRESHOLD = 2;
    public static final int WEATHER_DEBOUNCE_TICKS = 40;
    /**
     * Dread reaches its full tension boost after 2400 ticks of being active.
     */
    public static final int DREAD_TENSION_RAMP_TICKS = 20 * 120;
    public static final float DREAD_TENSION_MAX_BOOST = 0.30F;
    public static final int INDOOR_ROOF_CHECK = 6;
    public static final int INDOOR_WALL_CHECK = 6;
    public static final int INDOOR_WALLS_NEEDED = 5;
    public static final int MUSIC_CONTEXT_DEBOUNCE_TICKS = 80;
    public static final int MUSIC_FADE_TICKS = 50;
    public static final int MUSIC_VANILLA_SUPPRESS_TICKS = 60;

    private static final Logger LOGGER = LogManager.getLogger("TorlaLor");
    /**
     * Keys whose warning has already been logged, so warnOnce logs each key at most once.
     */
    private static final Set<String> WARNED = new HashSet<>();

    private static HorrorSettings settings;
    private static EnvironmentProbe environmentProbe;
    private static MusicScheduler musicScheduler;
    /**
     * Compared by identity to detect a different player object, which resets all per-world state.
     */
    private static class_1657 trackedPlayer;
    /**
     * Counts ticks while method_1493 is false since the tracked player last changed.
     */
    private static long clientTicks;
    private static int simulationTickCounter;
    /**
     * Keeps tickSimulation from calling the layer stop routines again on every step while audio is
     * already off.
     */
    private static boolean allStopped;
    private static boolean previousVanillaSuppression;
    private static boolean initialized;

    private TorlaLorClient() {}

    /**
     * Runs only once, and it must run before any method that reads settings, because
     * intensityMultiplier and onSettingsSaved use it without a null check.
     */
    public static void init() {
        if (initialized) {
            return;
        }

        initialized = true;
        settings = HorrorSettings.load();
        environmentProbe = new EnvironmentProbe();
        musicScheduler = new MusicScheduler();

        HorrorKeybinds.register();
        ClientTickEvent.CLIENT_POST.register(TorlaLorClient::onClientTick);
    }

    public static HorrorSettings settings() {
        return settings;
    }

    public static EnvironmentProbe environmentProbe() {
        return environmentProbe;
    }

    public static long clientTicks() {
        return clientTicks;
    }

    /**
     * Maps index 0..3 to 0.65, 1.0, 1.35 and 1.70, and any other value falls back to 1.0.
     */
    public static float intensityMultiplier() {
        return switch (settings.intensityIndex) {
            case 0 -> 0.65F;
            case 2 -> 1.35F;
            case 3 -> 1.70F;
            default -> 1.0F;
        };
    }

    public static void warnOnce(String key, String message) {
        if (WARNED.add(key)) {
            LOGGER.warn(message);
        }
    }

    /**
     * Requires both toggles, a player and a level, with the level's dimension equal to
     * class_1937.field_25179.
     */
    public static boolean shouldSuppressVanillaMusic() {
        class_310 minecraft = class_310.method_1551();
        return settings != null
                && settings.masterEnabled
                && settings.musicEnabled
                && minecraft.field_1724 != null
                && minecraft.field_1687 != null
                && minecraft.field_1687.method_27983() == class_1937.field_25179;
    }

    public static void openMenu() {
        class_310 minecraft = class_310.method_1551();
        // Opens the menu only while field_1755 is null and a player exists.
        if (minecraft.field_1755 == null && minecraft.field_1724 != null) {
            minecraft.method_1507(new HorrorMenuScreen(settings));
        }
    }

    public static void onSettingsSaved() {
        // Turning the mod off stops the layers and the music and sets allStopped, so
        // tickSimulation does not repeat the stop. Turning only music off clears the music
        // context.
        if (!settings.masterEnabled) {
            stopAllLayers();
            musicScheduler.setMusicContext(null, false);
            musicScheduler.stepMusic(null, settings);
            allStopped = true;
        } else if (!settings.musicEnabled) {
            musicScheduler.setMusicContext(null, false);
            musicScheduler.stepMusic(null, settings);
        }
    }

    private static void onClientTick(class_310 minecraft) {
        if (HorrorKeybinds.OPEN_MENU != null && HorrorKeybinds.OPEN_MENU.method_1436()) {
            openMenu();
        }

        class_1657 player = minecraft.field_1724;
        class_1937 level = minecraft.field_1687;
        // Without a world the tracked state is torn down once, and suppression is still refreshed
        // so its flag falls back to false.
        if (player == null || level == null) {
            if (trackedPlayer != null) {
                leaveWorld();
            }
            updateVanillaSuppression();
            return;
        }

        // For a new player object, any audio from the previous one is stopped and the counters,
        // probe, scheduler and layers are reset.
        if (player != trackedPlayer) {
            if (trackedPlayer != null) {
                stopAllAudio();
            }
            trackedPlayer = player;
            clientTicks = 0L;
            simulationTickCounter = 0;
            environmentProbe.reset();
            musicScheduler.resetForPlayer();
            ContinuousLayers.stopAllLayers();
            OneShotLayers.stopAll();
            allStopped = false;
        }

        // While method_1493 is true, counters freeze and no simulation or one-shot processing
        // runs.
        if (minecraft.method_1493()) {
            updateVanillaSuppression();
            return;
        }

        clientTicks++;
        // Weather is tracked every tick, not only on simulation steps, in the field_25179
        // dimension.
        if (level.method_27983() == class_1937.field_25179) {
            environmentProbe.tickWeather(level);
        }

        simulationTickCounter++;
        if (simulationTickCounter >= CHECK_INTERVAL_TICKS) {
            simulationTickCounter = 0;
            tickSimulation(minecraft, player, level);
        }

        // Due one-shots are checked every tick, so they fire with per-tick timing even though they
        // are scheduled only every 20 ticks.
        OneShotLayers.processDue();
        updateVanillaSuppression();
    }

    private static void tickSimulation(class_310 minecraft, class_1657 player, class_1937 level) {
        // When the mod is off or the dimension is different, the music context is cleared and the
        // layers stop once. The scheduler is still stepped with a null context.
        if (!settings.masterEnabled || level.method_27983() != class_1937.field_25179) {
            musicScheduler.setMusicContext(null, false);
            if (!allStopped) {
                stopAllLayers();
                allStopped = true;
            }
            musicScheduler.stepMusic(null, settings);
            return;
        }

        allStopped = false;
        EnvironmentProbe.Snapshot environment = environmentProbe.read(
                player,
                level,
                settings.phantomStepsEnabled,
                settings.nightGrassRunEnabled,
                settings.creaksEnabled);

        // Context priority is dread, then cave echoes, then night, then overworld. The second
        // argument is true only when switching between OVERWORLD and FOREST_NIGHT.
        if (!settings.musicEnabled) {
            musicScheduler.setMusicContext(null, false);
        } else if (environment.dread) {
            musicScheduler.setMusicContext(MusicScheduler.Context.UNDERGROUND, false);
        } else if (environment.caveEchoes) {
            musicScheduler.setMusicContext(MusicScheduler.Context.CAVE, false);
        } else if (environment.night) {
            musicScheduler.setMusicContext(
                    MusicScheduler.Context.FOREST_NIGHT,
                    musicScheduler.context() == MusicScheduler.Context.OVERWORLD);
        } else {
            musicScheduler.setMusicContext(
                    MusicScheduler.Context.OVERWORLD,
                    musicScheduler.context() == MusicScheduler.Context.FOREST_NIGHT);
        }

        // The continuous layers run first so that their active flags are current for any reads
        // that follow.
        ContinuousLayers.tick(environment);
        OneShotLayers.schedule(environment);
        musicScheduler.stepMusic(settings.musicEnabled ? musicScheduler.context() : null, settings);
    }

    private static void updateVanillaSuppression() {
        boolean suppress = shouldSuppressVanillaMusic();
        // Calls method_4859 only on the change from off to on, not on every tick while suppression
        // holds.
        if (suppress && !previousVanillaSuppression) {
            class_310.method_1551().method_1538().method_4859();
        }
        previousVanillaSuppression = suppress;
    }

    private static void leaveWorld() {
        stopAllAudio();
        trackedPlayer = null;
        environmentProbe.reset();
        musicScheduler.resetForPlayer();
        simulationTickCounter = 0;
        clientTicks = 0L;
        // previousVanillaSuppression is cleared so that entering a world again triggers the edge
        // once more.
        allStopped = true;
        previousVanillaSuppression = false;
    }

    private static void stopAllLayers() {
        ContinuousLayers.stopAllLayers();
        OneShotLayers.stopAll();
    }

    /**
     * Unlike stopAllLayers, this also stops the horror music, so it is used when leaving a world
     * or switching players.
     */
    private static void stopAllAudio() {
        stopAllLayers();
        HorrorAudio.stopAllHorrorMusic();
    }
}
