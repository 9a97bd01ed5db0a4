// Stand-in for running the mod outside the game (see README): DrawContext; it records the text drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> drawn = new ArrayList<>();

    public void drawText(String text, int x, int y) {
        drawn.add(text + " @ " + x + "," + y);
    }
}
