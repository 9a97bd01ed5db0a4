// Stand-in for running the mod outside the game (see README): Fabric Loader's main entry point.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
