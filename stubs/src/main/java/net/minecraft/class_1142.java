// Stand-in for running the mod outside the game (see README): the game's music tracker, MusicTracker.
package net.minecraft;

public class class_1142 {
    /** How often the game's music was stopped. */
    public int stops;

    public void method_4859() {
        // Only counts and logs; the game's tracker also stops the track it is playing.
        stops++;
        System.out.println("[Music] game music stopped");
    }
}
