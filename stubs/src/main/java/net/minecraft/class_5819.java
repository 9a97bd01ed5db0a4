// Stand-in for running the mod outside the game (see README): the game's Random, a type only.
package net.minecraft;

/**
 * Declares no methods.
 */
public interface class_5819 {
}
