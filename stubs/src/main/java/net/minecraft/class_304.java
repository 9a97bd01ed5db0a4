// Stand-in for running the mod outside the game (see README): KeyBinding.
package net.minecraft;

public class class_304 {
    /** The key's GLFW code, which the host presses it by. */
    public final int code;
    public int field_1661;

    public class_304(String translationKey, int code, String category) {
        // Drops translationKey and category, which the game's binding keeps.
        this.code = code;
    }

    public boolean method_1436() {
        if (field_1661 == 0) {
            return false;
        }
        field_1661--;
        return true;
    }
}
