// Stand-in for running the mod outside the game (see README): Architectury's Platform.
package dev.architectury.platform;

import java.nio.file.Path;

public final class Platform {
    private Platform() {}

    /** config/ in the folder the game runs in. */
    public static Path getConfigFolder() {
        // Resolved against the working directory here; Architectury asks the mod loader for its
        // config folder.
        return Path.of("config").toAbsolutePath();
    }
}
