// Stand-in for running the mod outside the game (see README): the client, MinecraftClient.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    /** Set by the host: the window size a screen is laid out in, and the pause flag. */
    public int width = 427;
    public int height = 240;
    public boolean paused;
    private final class_1142 musicTracker = new class_1142();
    private final class_1144 soundManager = new class_1144();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void method_1507(class_437 screen) {
        // No title screen opens for null and the old screen gets no removal call, unlike the game.
        field_1755 = screen;
        System.out.println(screen == null ? "[Screen] closed" : "[Screen] opened: " + screen.method_25440().getString());
        if (screen != null) {
            screen.method_25423(this, width, height);
        }
    }

    public boolean method_1493() {
        return paused;
    }

    public class_1142 method_1538() {
        return musicTracker;
    }

    public class_1144 method_1483() {
        return soundManager;
    }
}
