/*
 * Main entry point; its only startup step is registering the mod's sound events.
 */
package com.torlalor;

import net.fabricmc.api.ModInitializer;

public final class AmbiHorror implements ModInitializer {
    public static final String MOD_ID = "ambihorror";

    @Override
    public void onInitialize() {
        AmbiSounds.register();
    }
}
