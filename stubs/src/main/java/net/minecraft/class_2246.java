// Stand-in for running the mod outside the game (see README): Blocks.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248();
    public static final class_2248 field_10340 = new class_2248();
    public static final class_2248 field_10219 = new class_2248();

    private class_2246() {}
}
