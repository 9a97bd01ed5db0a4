// Stand-in for running the mod outside the game (see README): PlayerEntity.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1657 {
    private double x;
    private double y;
    private double z;
    /** Every chat line this player was sent. */
    public final List<String> chat = new ArrayList<>();

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public void method_7353(class_2561 message, boolean overlay) {
        // overlay is ignored; the game's client shows overlay messages above the hotbar, not in
        // chat.
        chat.add(message.getString());
        System.out.println("[CHAT] " + message.getString());
    }
}
