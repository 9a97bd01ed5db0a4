// Stand-in for running the mod outside the game (see README): RegistryKeys.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_3414>> field_41225 = new class_5321<>("minecraft:sound_event");

    private class_7924() {}
}
