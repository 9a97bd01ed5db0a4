/*
 * Declares the mod's sound events in one deferred register under the mod id and submits them all
 * when register() runs. Each field's initializer queues an entry whose supplier builds the sound
 * event from that same id. Static fields are set in the order they are written, so SOUNDS must
 * stay above the sound fields, because their initializers call sound() while the class loads.
 */
package com.torlalor;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7924;

/**
 * The mod's sound events; each id is its field name in lower case. get() works only after
 * register().
 */
public final class AmbiSounds {
    /**
     * Holds every entry that sound() queues; calling register() on it submits them together.
     */
    private static final DeferredRegister<class_3414> SOUNDS =
            DeferredRegister.create(AmbiHorror.MOD_ID, class_7924.field_41225);

    public static final RegistrySupplier<class_3414> DREAD_01 = sound("dread_01");
    public static final RegistrySupplier<class_3414> DREAD_02 = sound("dread_02");
    public static final RegistrySupplier<class_3414> WHISPERS_01 = sound("whispers_01");
    public static final RegistrySupplier<class_3414> WHISPERS_02 = sound("whispers_02");
    public static final RegistrySupplier<class_3414> CAVE_ECHOES_01 = sound("cave_echoes_01");
    public static final RegistrySupplier<class_3414> CAVE_ECHOES_02 = sound("cave_echoes_02");
    public static final RegistrySupplier<class_3414> MUSIC_OVERWORLD_01 = sound("music_overworld_01");
    public static final RegistrySupplier<class_3414> MUSIC_OVERWORLD_02 = sound("music_overworld_02");
    public static final RegistrySupplier<class_3414> MUSIC_FOREST_NIGHT_01 = sound("music_forest_night_01");
    public static final RegistrySupplier<class_3414> MUSIC_FOREST_NIGHT_02 = sound("music_forest_night_02");
    public static final RegistrySupplier<class_3414> MUSIC_CAVE_01 = sound("music_cave_01");
    public static final RegistrySupplier<class_3414> MUSIC_CAVE_02 = sound("music_cave_02");
    public static final RegistrySupplier<class_3414> MUSIC_UNDERGROUND_01 = sound("music_underground_01");
    public static final RegistrySupplier<class_3414> MUSIC_UNDERGROUND_02 = sound("music_underground_02");
    public static final RegistrySupplier<class_3414> PHANTOM_STEPS = sound("phantom_steps");
    public static final RegistrySupplier<class_3414> NIGHT_GRASS_RUN = sound("night_grass_run");
    public static final RegistrySupplier<class_3414> CREAKS = sound("creaks");

    private AmbiSounds() {}

    /**
     * AmbiHorror.onInitialize calls this once, at startup.
     */
    public static void register() {
        SOUNDS.register();
    }

    /**
     * The lambda captures id, so the registry key and the event's own id match; for example,
     * sound("creaks") gives ambihorror:creaks for both.
     */
    private static RegistrySupplier<class_3414> sound(String name) {
        class_2960 id = new class_2960(AmbiHorror.MOD_ID, name);
        return SOUNDS.register(id, () -> class_3414.method_47908(id));
    }
}
