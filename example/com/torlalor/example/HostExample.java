// Example host: plays the game's part over the stand-in in stubs/ (see README). It starts the mod
// through its entry points as Fabric does, then runs the commands read from standard input.
package com.torlalor.example;

import com.torlalor.AmbiHorror;
import com.torlalor.client.AmbiHorrorClient;

import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.platform.Platform;
import dev.architectury.registry.client.keymappings.KeyMappingRegistry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_746;

public final class HostExample {
    /**
     * Every command reads and changes this one object: join and dimension set its world in
     * field_1687, join sets its player in field_1724, and leave clears both. A command that needs
     * either one while it is null throws NullPointerException, which main prints before reading
     * on.
     */
    private static final class_310 CLIENT = class_310.method_1551();
    /**
     * The block names fill accepts. The map is fixed, and an unknown name gets null from get, so
     * fill fails on its first line before placing any block.
     */
    private static final Map<String, class_2248> BLOCKS = Map.of(
            "air", class_2246.field_10124, "stone", class_2246.field_10340, "grass_block", class_2246.field_10219);

    private HostExample() {}

    public static void main(String[] args) throws IOException {
        // log4j prints only errors when it has no configuration; the mod's warnings must show.
        System.setProperty("org.apache.logging.log4j.level", "WARN");
        start();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Runs until standard input ends; a failing command prints its exception and the loop goes
        // on, so one bad line never ends the session.
        for (String line; (line = input.readLine()) != null; ) {
            // Everything from the first # is dropped, so "tick 20 # wait" runs as "tick 20", and a
            // line holding only a comment is skipped as empty.
            String command = line.replaceFirst("#.*", "").trim();
            if (command.isEmpty()) {
                continue;
            }
            System.out.println("> " + command);
            try {
                run(command);
            } catch (RuntimeException | IOException exception) {
                System.out.println("No se pudo ejecutar \"" + command + "\": " + exception);
            }
        }
    }

    /**
     * Calls the entry points as Fabric does, main first.
     */
    public static void start() {
        new AmbiHorror().onInitialize();
        new AmbiHorrorClient().onInitializeClient();
    }

    public static void run(String command) throws IOException {
        // The command arrives trimmed and non-empty, so words[0] is never an empty word; a missing
        // argument throws ArrayIndexOutOfBoundsException.
        String[] words = command.split("\\s+");
        switch (words[0]) {
            case "join" -> {
                // A repeated join keeps the current world, with its blocks, time and weather, but
                // always makes a new player object.
                if (CLIENT.field_1687 == null) {
                    CLIENT.field_1687 = new class_638(class_1937.field_25179);
                }
                CLIENT.field_1724 = new class_746();
                CLIENT.field_1724.setPosition(number(words[1]), number(words[2]), number(words[3]));
            }
            case "tp" -> CLIENT.field_1724.setPosition(number(words[1]), number(words[2]), number(words[3]));
            case "leave" -> {
                CLIENT.field_1724 = null;
                CLIENT.field_1687 = null;
            }
            // Makes a new world object for the named key; this code copies nothing over from the
            // previous world.
            case "dimension" -> CLIENT.field_1687 = new class_638(switch (words[1]) {
                case "overworld" -> class_1937.field_25179;
                case "nether" -> class_1937.field_25180;
                default -> throw new IllegalArgumentException("dimensión desconocida: " + words[1]);
            });
            case "fill" -> fill(words);
            case "time" -> CLIENT.field_1687.timeOfDay = Long.parseLong(words[1]);
            case "thunder" -> CLIENT.field_1687.thundering = onOff(words[1]);
            case "light" -> CLIENT.field_1687.lightLevel = Integer.parseInt(words[1]);
            case "pause" -> CLIENT.paused = onOff(words[1]);
            case "tick" -> {
                // Fires one post-tick event per count, and nothing for zero or less. World time
                // grows by one before each event, but only with a world present and method_1493
                // false, so handlers see the new time.
                for (int tick = Integer.parseInt(words[1]); tick > 0; tick--) {
                    if (CLIENT.field_1687 != null && !CLIENT.method_1493()) {
                        CLIENT.field_1687.timeOfDay++;
                    }
                    ClientTickEvent.CLIENT_POST.invoker().tick(CLIENT);
                }
            }
            // Only the first character counts, upper-cased, so "press h" and "press H" press the
            // same key.
            case "press" -> KeyMappingRegistry.press(Character.toUpperCase(words[1].charAt(0)));
            case "click" -> screen().method_25402(number(words[1]), number(words[2]), 0);
            case "scroll" -> screen().method_25401(number(words[1]), number(words[2]), number(words[3]));
            case "esc" -> screen().method_25419();
            case "screen" -> {
                class_332 context = new class_332();
                // Renders into a fresh context with the mouse at 0, 0, then prints the title and
                // each entry the context recorded, indented.
                screen().method_25394(context, 0, 0, 0.0F);
                System.out.println(screen().method_25440().getString());
                context.drawn.forEach(text -> System.out.println("  " + text));
            }
            case "config" -> {
                Path file = Platform.getConfigFolder().resolve("torlalor.json");
                // Prints the file's raw text, or a notice when it doesn't exist.
                System.out.println(Files.exists(file) ? Files.readString(file) : "No hay config/torlalor.json.");
            }
            default -> throw new IllegalArgumentException("comando desconocido");
        }
    }

    /**
     * Words 1 to 3 and 4 to 6 are opposite corners in any order, and the box includes both. So
     * "fill -1 30 -1 1 30 1 stone" sets x −1 to 1, y 30 and z −1 to 1: nine blocks.
     */
    private static void fill(String[] words) {
        class_2680 state = BLOCKS.get(words[7]).method_9564();
        int[] from = new int[3];
        int[] to = new int[3];
        for (int axis = 0; axis < 3; axis++) {
            int a = Integer.parseInt(words[1 + axis]);
            int b = Integer.parseInt(words[4 + axis]);
            from[axis] = Math.min(a, b);
            to[axis] = Math.max(a, b);
        }
        for (int x = from[0]; x <= to[0]; x++) {
            for (int y = from[1]; y <= to[1]; y++) {
                for (int z = from[2]; z <= to[2]; z++) {
                    CLIENT.field_1687.method_8501(new class_2338(x, y, z), state);
                }
            }
        }
    }

    /**
     * Turns a missing screen into a clear IllegalStateException for the click, scroll, esc and
     * screen commands.
     */
    private static class_437 screen() {
        if (CLIENT.field_1755 == null) {
            throw new IllegalStateException("no hay pantalla abierta");
        }
        return CLIENT.field_1755;
    }

    private static double number(String word) {
        return Double.parseDouble(word);
    }

    /**
     * An exact, case-sensitive match; any other word throws.
     */
    private static boolean onOff(String word) {
        return switch (word) {
            case "on" -> true;
            case "off" -> false;
            default -> throw new IllegalArgumentException("se espera on u off: " + word);
        };
    }
}
