// Stand-in for running the mod outside the game (see README): SoundCategory.
package net.minecraft;

public enum class_3419 {
    field_15253("music"),
    field_15256("ambient");

    private final String name;

    class_3419(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Gives the lowercase name; the game's enum keeps its constant name.
        return name;
    }
}
