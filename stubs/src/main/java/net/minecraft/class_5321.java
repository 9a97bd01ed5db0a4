// Stand-in for running the mod outside the game (see README): RegistryKey; its constants are compared by identity.
package net.minecraft;

public final class class_5321<T> {
    private final String name;

    class_5321(String name) {
        this.name = name;
    }

    /**
     * Only the name, unlike RegistryKey.
     */
    @Override
    public String toString() {
        return name;
    }
}
