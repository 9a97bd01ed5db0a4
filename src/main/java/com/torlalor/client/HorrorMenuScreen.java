/*
 * Provides a settings screen that edits a copy of the live settings through fifteen controls
 * stacked in a scrolling column, plus a fixed "Hecho" button. Each control writes into draft
 * through lambdas, and the live settings only change in saveAndClose, which copies the draft,
 * saves it, notifies the client and closes the screen. Row positions come from scroll and the
 * viewport bounds, and are recomputed on init, on scroll input and before every render.
 */
package com.torlalor.client;

import com.torlalor.config.HorrorSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class HorrorMenuScreen extends class_437 {
    /**
     * A 20-pixel widget plus 4 pixels of spacing.
     */
    private static final int ROW_HEIGHT = 24;

    private final HorrorSettings target;
    private final HorrorSettings draft;
    /**
     * Holds the scrollable widgets in row order, and a widget's index gives its row offset.
     */
    private final List<class_339> controls = new ArrayList<>();

    /**
     * Pixel offset of the column, moved in whole rows and kept between 0 and the maximum scroll.
     */
    private int scroll;
    private int controlWidth;
    private int controlLeft;
    private int viewportTop;
    private int viewportBottom;

    public HorrorMenuScreen(HorrorSettings settings) {
        super(class_2561.method_43470("Ambi: Horror Ambience"));
        this.target = settings;
        this.draft = settings.copy();
    }

    /**
     * Rebuilds every control from draft each time it runs. Controls are at most 320 pixels wide
     * and centred, and the viewport spans from y 38 to 34 pixels above the bottom.
     */
    @Override
    protected void method_25426() {
        controls.clear();
        controlWidth = Math.min(320, field_22789 - 20);
        controlLeft = (field_22789 - controlWidth) / 2;
        viewportTop = 38;
        viewportBottom = field_22790 - 34;

        // The menu has 15 scrollable rows.
        int visibleRows = Math.max(1, (viewportBottom - viewportTop) / ROW_HEIGHT);
        // Keeps the existing scroll, clamped to the new range, when the screen is rebuilt.
        scroll = Math.max(0, Math.min(scroll, (15 - visibleRows) * ROW_HEIGHT));

        addToggle("Activar mod de terror",
                () -> draft.masterEnabled, value -> draft.masterEnabled = value);
        addToggle("Reemplazar música vanilla con instrumentales",
                () -> draft.musicEnabled, value -> draft.musicEnabled = value);
        // The label index stored as intensityIndex lines up with the 0..3 cases in
        // intensityMultiplier.
        addCycle("Intensidad general", new String[]{"Suave", "Normal", "Intenso", "Pesadilla"},
                () -> draft.intensityIndex, value -> draft.intensityIndex = value);
        addCycle("Frecuencia de eventos aleatorios", new String[]{"Raro", "Normal", "Frecuente"},
                () -> draft.frequencyIndex, value -> draft.frequencyIndex = value);

        addSlider("Volumen: Tensión (dread)", draft.dread, 0, 100, value -> draft.dread = value);
        // Whispers are limited to 35 on this slider.
        addSlider("Volumen: Susurros (máximo bajo)", draft.whispers, 0, 35, value -> draft.whispers = value);
        addSlider("Volumen: Ecos de cueva", draft.caveEchoes, 0, 100, value -> draft.caveEchoes = value);

        addToggle("Pasos fantasma activados", () -> draft.phantomStepsEnabled,
                value -> draft.phantomStepsEnabled = value);
        addSlider("Volumen: Pasos fantasma", draft.phantomSteps, 0, 100, value -> draft.phantomSteps = value);
        addToggle("Carrera cercana en el pasto (solo de noche y al aire libre)",
                () -> draft.nightGrassRunEnabled, value -> draft.nightGrassRunEnabled = value);
        addSlider("Volumen: Carrera nocturna", draft.nightGrassRun, 0, 100, value -> draft.nightGrassRun = value);
        addToggle("Crujidos de estructura activados", () -> draft.creaksEnabled,
                value -> draft.creaksEnabled = value);
        addSlider("Volumen: Crujidos", draft.creaks, 0, 100, value -> draft.creaks = value);
        addToggle("Sustos ocasionales (poco frecuentes)",
                () -> draft.occasionalScaresEnabled, value -> draft.occasionalScaresEnabled = value);
        addSlider("Volumen: Música instrumental", draft.music, 0, 100, value -> draft.music = value);

        // The Done button is not added to controls, so it stays fixed below the viewport and never
        // scrolls.
        method_37063(class_4185.method_46430(class_2561.method_43470("Hecho"), button -> saveAndClose())
                .method_46434(controlLeft, field_22790 - 27, controlWidth, 20)
                .method_46431());
        updateControlPositions();
    }

    /**
     * Clicking flips the value through the setter and then reads the getter again for the label.
     * The y of 0 is a placeholder until updateControlPositions runs.
     */
    private void addToggle(String label, BooleanSupplier getter, Consumer<Boolean> setter) {
        class_4185 button = class_4185.method_46430(class_2561.method_43473(), b -> {
            setter.accept(!getter.getAsBoolean());
            b.method_25355(toggleLabel(label, getter.getAsBoolean()));
        }).method_46434(controlLeft, 0, controlWidth, 20).method_46431();
        button.method_25355(toggleLabel(label, getter.getAsBoolean()));
        controls.add(method_37063(button));
    }

    /**
     * Advances the index with wraparound, so 3 of 4 goes to 0. The stored index must lie within
     * values, because the initial label indexes values with it.
     */
    private void addCycle(String label, String[] values, IntSupplier getter, IntConsumer setter) {
        class_4185 button = class_4185.method_46430(class_2561.method_43473(), b -> {
            int next = (getter.getAsInt() + 1) % values.length;
            setter.accept(next);
            b.method_25355(class_2561.method_43470(label + ": " + values[next]));
        }).method_46434(controlLeft, 0, controlWidth, 20).method_46431();
        button.method_25355(class_2561.method_43470(label + ": " + values[getter.getAsInt()]));
        controls.add(method_37063(button));
    }

    private void addSlider(String label, int initial, int min, int max, IntConsumer setter) {
        VolumeSlider slider = new VolumeSlider(controlLeft, 0, controlWidth, label,
                initial, min, max, setter);
        controls.add(method_37063(slider));
    }

    private static class_2561 toggleLabel(String label, boolean enabled) {
        return class_2561.method_43470(label + ": " + (enabled ? "Activado" : "Desactivado"));
    }

    /**
     * Row y is viewportTop + index * 24 - scroll. Both flags are set true only when the whole
     * widget fits inside the viewport, so rows that are partly cut off are neither shown nor
     * clickable.
     */
    private void updateControlPositions() {
        for (int index = 0; index < controls.size(); index++) {
            class_339 widget = controls.get(index);
            int y = viewportTop + index * ROW_HEIGHT - scroll;
            widget.method_46419(y);
            widget.field_22764 = y >= viewportTop && y + widget.method_25364() <= viewportBottom;
            widget.field_22763 = widget.field_22764;
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        // Input outside the viewport band goes to the default handling.
        if (mouseY < viewportTop || mouseY > viewportBottom) {
            return super.method_25401(mouseX, mouseY, delta);
        }

        // Must compute the same bound as the clamp in method_25426.
        int visibleRows = Math.max(1, (viewportBottom - viewportTop) / ROW_HEIGHT);
        int maxScroll = Math.max(0, (15 - visibleRows) * ROW_HEIGHT);
        // Moves one row per call, against the sign of delta. For example, with scroll 48 a
        // positive delta gives 24, and the result is clamped to 0..maxScroll.
        scroll = Math.max(0, Math.min(maxScroll, scroll - (int) Math.signum(delta) * ROW_HEIGHT));
        updateControlPositions();
        return true;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Positions are refreshed before each draw so the widgets always match the current scroll.
        updateControlPositions();
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    private void saveAndClose() {
        // The draft is copied before saving, so when saving fails the screen stays open but the
        // live settings already hold the edited values.
        target.copyFrom(draft);
        try {
            target.save();
        } catch (IOException exception) {
            TorlaLorClient.warnOnce("settings-save",
                    "No se pudo guardar torlalor.json; revisá permisos y espacio disponible.");
            return;
        }

        // Lets the client stop audio right away if the new settings disable it.
        TorlaLorClient.onSettingsSaved();
        class_310 minecraft = class_310.method_1551();
        // The chat confirmation is only sent while a player exists, and the screen closes either
        // way.
        if (minecraft.field_1724 != null) {
            minecraft.field_1724.method_7353(class_2561.method_43470("[Ambi Horror] ")
                    .method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470("Configuración guardada.")
                            .method_27692(class_124.field_1068)), false);
        }
        minecraft.method_1507(null);
    }

    /**
     * Maps an integer range onto the slider's 0..1 fraction, and max must exceed min for that
     * division. For example, whispers at 20 on 0..35 start at about 0.571.
     */
    private static final class VolumeSlider extends class_357 {
        private final String label;
        private final int min;
        private final int max;
        private final IntConsumer setter;

        private VolumeSlider(int x, int y, int width, String label, int initial, int min,
                             int max, IntConsumer setter) {
            super(x, y, width, 20, class_2561.method_43473(), (double) (initial - min) / (max - min));
            this.label = label;
            this.min = min;
            this.max = max;
            this.setter = setter;
            method_25346();
        }

        @Override
        protected void method_25346() {
            // The label shows the fraction converted back to the range, rounded to the nearest
            // integer.
            int currentValue = min + (int) Math.round(field_22753 * (max - min));
            method_25355(class_2561.method_43470(label + ": " + currentValue));
        }

        @Override
        protected void method_25344() {
            // Snaps to multiples of 5 within the range. For example, fraction 0.62 on 0..100 gives
            // raw 62, then round(12.4) * 5 = 60.
            int raw = min + (int) Math.round(field_22753 * (max - min));
            int rounded = Math.max(min, Math.min(max, (int) Math.round(raw / 5.0D) * 5));
            if (max == 35) {
                rounded = Math.min(35, rounded);
            }
            // Writes the snapped fraction back, so the handle and the label land on the stored
            // value.
            field_22753 = (double) (rounded - min) / (max - min);
            setter.accept(rounded);
            method_25346();
        }
    }
}
