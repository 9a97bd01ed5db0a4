// Stand-in for running the mod outside the game (see README): the sound manager, SoundManager. It keeps the instances
// playing and plays only the sound events that an assets/<namespace>/sounds.json lists.
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class class_1144 {
    public final List<class_1113> playing = new ArrayList<>();
    /** Every instance that started playing, in order. */
    public final List<class_1113> played = new ArrayList<>();
    private final Map<String, Set<String>> events = new HashMap<>();

    public void method_4873(class_1113 sound) {
        class_2960 id = sound.method_4775();
        if (!events(id.method_12836()).contains(id.method_12832())) {
            System.out.println("[Sound] unknown sound event, not played: " + id);
            return;
        }
        playing.add(sound);
        // played is this stub's own record; the game's sound manager keeps no history of started
        // sounds.
        played.add(sound);
        log("play", sound);
    }

    public void method_4870(class_1113 sound) {
        if (playing.remove(sound)) {
            log("stop", sound);
        }
    }

    public void method_4875(class_2960 id, class_3419 category) {
        for (class_1113 sound : List.copyOf(playing)) {
            // A null id or category matches nothing here, while the game's sound manager treats
            // null as matching any.
            if (sound.method_4775().equals(id) && sound.method_4774() == category) {
                method_4870(sound);
            }
        }
    }

    public boolean method_4877(class_1113 sound) {
        return playing.contains(sound);
    }

    private Set<String> events(String namespace) {
        return events.computeIfAbsent(namespace, key -> {
            Set<String> names = new HashSet<>();
            try {
                Enumeration<URL> files = getClass().getClassLoader().getResources("assets/" + key + "/sounds.json");
                while (files.hasMoreElements()) {
                    try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        names.addAll(JsonParser.parseReader(reader).getAsJsonObject().keySet());
                    }
                }
            } catch (IOException exception) {
                throw new IllegalStateException(exception);
            }
            return names;
        });
    }

    private static void log(String action, class_1113 sound) {
        String line = String.format(Locale.ROOT, "[Sound] %s %s (%s) volume %.3f pitch %.3f", action,
                sound.method_4775(), sound.method_4774(), sound.method_4781(), sound.method_4782());
        if (sound instanceof class_1109 positioned && positioned.positional) {
            line += String.format(Locale.ROOT, " at %.2f %.2f %.2f", positioned.x, positioned.y, positioned.z);
        }
        System.out.println(line);
    }
}
