// Stand-in for running the mod outside the game (see README): PositionedSoundInstance.
package net.minecraft;

public class class_1109 implements class_1113 {
    private final class_2960 id;
    private final class_3419 category;
    private final float volume;
    private final float pitch;
    public final double x;
    public final double y;
    public final double z;
    /** Heard from its position: attenuated and not relative to the listener. */
    public final boolean positional;

    public class_1109(class_2960 id, class_3419 category, float volume, float pitch, class_5819 random,
                      boolean repeat, int repeatDelay, class_1113.class_1114 attenuation,
                      double x, double y, double z, boolean relative) {
        // random, repeat and repeatDelay are dropped in this stub, whereas the game's instance
        // keeps them.
        this(id, category, volume, pitch, x, y, z, attenuation != class_1113.class_1114.field_5478 && !relative);
    }

    public class_1109(class_3414 sound, class_3419 category, float volume, float pitch, class_5819 random,
                      double x, double y, double z) {
        this(sound.method_14833(), category, volume, pitch, x, y, z, true);
    }

    private class_1109(class_2960 id, class_3419 category, float volume, float pitch,
                       double x, double y, double z, boolean positional) {
        this.id = id;
        this.category = category;
        this.volume = volume;
        this.pitch = pitch;
        this.x = x;
        this.y = y;
        this.z = z;
        this.positional = positional;
    }

    public static class_1109 method_24877(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound.method_14833(), class_3419.field_15256, volume, pitch, class_1113.method_43221(),
                false, 0, class_1113.class_1114.field_5478, 0.0D, 0.0D, 0.0D, true);
    }

    @Override
    public class_2960 method_4775() {
        return id;
    }

    @Override
    public class_3419 method_4774() {
        return category;
    }

    @Override
    public float method_4781() {
        return volume;
    }

    @Override
    public float method_4782() {
        return pitch;
    }
}
