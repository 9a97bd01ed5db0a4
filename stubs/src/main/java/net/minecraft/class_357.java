// Stand-in for running the mod outside the game (see README): SliderWidget.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    @Override
    public void method_25348(double mouseX, double mouseY) {
        double previous = field_22753;
        field_22753 = Math.max(0.0D, Math.min(1.0D, (mouseX - (method_46426() + 4)) / (method_25368() - 8)));
        if (field_22753 != previous) {
            method_25344();
            method_25346();
        }
    }
}
