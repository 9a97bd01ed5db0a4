/*
 * Wraps the client's sound manager, fetched anew on every call, to start and stop the mod's
 * sounds. Music and ambient sounds start through play, which returns the instance only when the
 * manager reports it playing. Callers therefore hold null after a failed start, and stopAmbient
 * ignores null. Music is stopped by sound id in the field_15253 category, so that also ends
 * instances no caller still holds.
 */
package com.torlalor.client;

import com.torlalor.AmbiSounds;

import dev.architectury.registry.registries.RegistrySupplier;

import java.util.List;

import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_1144;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

/**
 * Plays and stops the mod's sounds through the client's sound manager.
 */
public final class HorrorAudio {
    /**
     * The eight tracks that the no-argument stopAllHorrorMusic stops by id.
     */
    private static final List<RegistrySupplier<class_3414>> MUSIC = List.of(
            AmbiSounds.MUSIC_OVERWORLD_01, AmbiSounds.MUSIC_OVERWORLD_02,
            AmbiSounds.MUSIC_FOREST_NIGHT_01, AmbiSounds.MUSIC_FOREST_NIGHT_02,
            AmbiSounds.MUSIC_CAVE_01, AmbiSounds.MUSIC_CAVE_02,
            AmbiSounds.MUSIC_UNDERGROUND_01, AmbiSounds.MUSIC_UNDERGROUND_02);

    private HorrorAudio() {}

    /**
     * Returns null when the sound manager is not playing the track right after play.
     */
    public static class_1113 playMusic(class_3414 sound, float volume) {
        // The instance is built from the sound's id, at pitch 1, in category field_15253, the same
        // category the stop methods use.
        return play(new class_1109(sound.method_14833(), class_3419.field_15253, volume, 1.0F,
                class_1113.method_43221(), false, 0, class_1113.class_1114.field_5478, 0.0D, 0.0D, 0.0D, true));
    }

    public static class_1113 playAmbient(class_3414 sound, float volume, float pitch) {
        return play(class_1109.method_24877(sound, pitch, volume));
    }

    /**
     * Started directly, with no playing check and no return value, in category field_15256 at x,
     * y, z.
     */
    public static void playPositional(class_3414 sound, float volume, float pitch, double x, double y, double z) {
        soundManager().method_4873(new class_1109(sound, class_3419.field_15256, volume, pitch,
                class_1113.method_43221(), x, y, z));
    }

    public static void stopAmbient(class_1113 instance) {
        if (instance != null) {
            soundManager().method_4870(instance);
        }
    }

    public static void stopAllHorrorMusic() {
        for (RegistrySupplier<class_3414> music : MUSIC) {
            soundManager().method_4875(music.get().method_14833(), class_3419.field_15253);
        }
    }

    /**
     * Stops the held instance first, then every instance of that sound's id; a null sound stops
     * only the instance.
     */
    public static void stopAllHorrorMusic(class_3414 sound, class_1113 instance) {
        stopAmbient(instance);
        if (sound != null) {
            soundManager().method_4875(sound.method_14833(), class_3419.field_15253);
        }
    }

    private static class_1113 play(class_1113 instance) {
        class_1144 soundManager = soundManager();
        soundManager.method_4873(instance);
        // Returns the instance only if method_4877 reports it playing right after the start.
        return soundManager.method_4877(instance) ? instance : null;
    }

    private static class_1144 soundManager() {
        return class_310.method_1551().method_1483();
    }
}
