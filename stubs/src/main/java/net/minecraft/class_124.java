// Stand-in for running the mod outside the game (see README): Formatting.
package net.minecraft;

public enum class_124 {
    field_1080,
    field_1068
}
