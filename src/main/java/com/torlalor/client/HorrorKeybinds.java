/*
 * Creates the menu key mapping, with H as its default key, under the mod's key category, and
 * registers it through Architectury.
 */
package com.torlalor.client;

import dev.architectury.registry.client.keymappings.KeyMappingRegistry;

import net.minecraft.class_304;

import org.lwjgl.glfw.GLFW;

public final class HorrorKeybinds {
    /**
     * Null until register() runs.
     */
    public static class_304 OPEN_MENU;

    private HorrorKeybinds() {}

    public static void register() {
        OPEN_MENU = new class_304("key.ambihorror.open_menu", GLFW.GLFW_KEY_H, "key.categories.ambihorror");
        KeyMappingRegistry.register(OPEN_MENU);
    }
}
