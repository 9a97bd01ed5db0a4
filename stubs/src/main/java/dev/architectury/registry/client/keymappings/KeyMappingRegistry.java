// Stand-in for running the mod outside the game (see README): Architectury's KeyMappingRegistry. It keeps the
// registered key bindings, and the host presses a key through them.
package dev.architectury.registry.client.keymappings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

public final class KeyMappingRegistry {
    private static final List<class_304> MAPPINGS = new ArrayList<>();

    private KeyMappingRegistry() {}

    public static void register(class_304 mapping) {
        MAPPINGS.add(mapping);
    }

    /** For the host: one press of the key with this GLFW code. */
    public static void press(int code) {
        for (class_304 mapping : MAPPINGS) {
            if (mapping.code == code) {
                mapping.field_1661++;
            }
        }
    }
}
