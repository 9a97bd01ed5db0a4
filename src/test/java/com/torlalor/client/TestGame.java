/*
 * Helpers shared by the client tests: start runs once per class to remove the settings file and
 * run the entry points, and begin runs before each scenario to reset the one client's screen,
 * settings and played list before running its host commands. The client, its sound manager and the
 * settings stay alive across tests in the same run, which is why begin must reset them. Sounds are
 * then looked up by path prefix.
 */
package com.torlalor.client;

import com.torlalor.config.HorrorSettings;
import com.torlalor.example.HostExample;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_310;

/**
 * Drives the mod as the game does, through the example host's commands, and reads what the
 * stand-in recorded.
 */
final class TestGame {
    static final class_310 CLIENT = class_310.method_1551();
    static final Path CONFIG = Platform.getConfigFolder().resolve("torlalor.json");

    private TestGame() {}

    /** No settings file, then the entry points. */
    static void start() throws IOException {
        Files.deleteIfExists(CONFIG);
        HostExample.start();
    }

    static void run(String... commands) throws IOException {
        for (String command : commands) {
            HostExample.run(command);
        }
    }

    /** Back on the title screen, then a new, empty world and default settings; what played before is forgotten. */
    static void begin(String... commands) throws IOException {
        run("leave", "tick 1");
        // Sets the field directly, so method_1507's logging and screen setup are skipped.
        CLIENT.field_1755 = null;
        TorlaLorClient.settings().copyFrom(new HorrorSettings());
        // Only played is cleared; anything still in playing stays there into the next scenario.
        CLIENT.method_1483().played.clear();
        run(commands);
    }

    /** A player below y 32 under a stone roof, in the dark. */
    static void cave() throws IOException {
        begin("join 0 20 0", "fill -6 24 -6 6 24 6 stone", "light 0");
    }

    static List<class_1113> playing(String name) {
        return named(CLIENT.method_1483().playing, name);
    }

    static List<class_1113> played(String name) {
        return named(CLIENT.method_1483().played, name);
    }

    /** The layers and the music: the sounds playing that have no position. */
    static List<class_1113> layersAndMusic() {
        // Casts every playing sound to class_1109, so any other kind of instance throws
        // ClassCastException.
        return CLIENT.method_1483().playing.stream().filter(sound -> !((class_1109) sound).positional).toList();
    }

    private static List<class_1113> named(List<class_1113> sounds, String name) {
        // The namespace is ignored and a prefix is enough, so "creaks" also matches a path such as
        // "creaks_far".
        return sounds.stream().filter(sound -> sound.method_4775().method_12832().startsWith(name)).toList();
    }
}
