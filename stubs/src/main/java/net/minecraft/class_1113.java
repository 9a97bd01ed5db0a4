// Stand-in for running the mod outside the game (see README): SoundInstance.
package net.minecraft;

public interface class_1113 {
    class_2960 method_4775();

    class_3419 method_4774();

    float method_4781();

    float method_4782();

    static class_5819 method_43221() {
        return new class_5819() {};
    }

    enum class_1114 {
        field_5478
    }
}
