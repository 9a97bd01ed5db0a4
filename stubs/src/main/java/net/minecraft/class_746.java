// Stand-in for running the mod outside the game (see README): ClientPlayerEntity.
package net.minecraft;

public class class_746 extends class_1657 {
}
