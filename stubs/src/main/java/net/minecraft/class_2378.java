// Stand-in for running the mod outside the game (see README): Registry, a type only.
package net.minecraft;

public interface class_2378<T> {
}
