// Stand-in for running the mod outside the game (see README): Fabric Loader's client entry point.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
