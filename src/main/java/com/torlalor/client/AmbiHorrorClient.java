/*
 * Client entry point; it only hands startup on to TorlaLorClient.init.
 */
package com.torlalor.client;

import net.fabricmc.api.ClientModInitializer;

public final class AmbiHorrorClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        TorlaLorClient.init();
    }
}
