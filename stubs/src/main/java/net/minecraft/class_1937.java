// Stand-in for running the mod outside the game (see README): World. Blocks by position (air where none was set),
// the time of day, thunder and one light level for every position, all set by the host.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1937 {
    public static final class_5321<class_1937> field_25179 = new class_5321<>("minecraft:overworld");
    public static final class_5321<class_1937> field_25180 = new class_5321<>("minecraft:the_nether");

    private final class_5321<class_1937> key;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    public long timeOfDay;
    public boolean thundering;
    public int lightLevel = 15;

    protected class_1937(class_5321<class_1937> key) {
        this.key = key;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        return blocks.put(pos, state) != state;
    }

    public long method_8532() {
        return timeOfDay;
    }

    public boolean method_8546() {
        return thundering;
    }

    public int method_22339(class_2338 pos) {
        return lightLevel;
    }
}
