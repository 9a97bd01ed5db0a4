// Stand-in for running the mod outside the game (see README): ClickableWidget.
package net.minecraft;

public abstract class class_339 {
    private final int x;
    private int y;
    private final int width;
    private final int height;
    private class_2561 message;
    public boolean field_22764 = true;
    public boolean field_22763 = true;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public int method_25368() {
        return width;
    }

    public int method_25364() {
        return height;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    /** Only the left button, on a visible and active widget under the mouse. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0 || !field_22764 || !field_22763
                || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) {
            return false;
        }
        // Unlike the game's widget, no click sound plays before method_25348.
        method_25348(mouseX, mouseY);
        return true;
    }

    public void method_25348(double mouseX, double mouseY) {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (field_22764) {
            context.drawText(message.getString(), x, y);
        }
    }
}
