/*
 * Runs three looping ambient layers (dread, whispers and cave echoes) from the environment
 * snapshot that tick receives, and each call counts as CHECK_INTERVAL_TICKS game ticks. Each tick
 * first debounces the raw flag of every layer through transition. It then sets the cave-echo duck
 * from the dread state, then fires any start that was flagged, and last lets sustain retrigger or
 * end each layer's clip once its timer runs out. All layer state is static and shares one Random,
 * and stopAllLayers returns every layer to its initial state.
 */
package com.torlalor.client;

import com.torlalor.AmbiSounds;

import java.util.List;
import java.util.Random;

import net.minecraft.class_1113;
import net.minecraft.class_3414;

public final class ContinuousLayers {
    /**
     * Chooses which settings slider a layer reads and which extra volume shaping play applies.
     */
    private enum Kind { DREAD, WHISPERS, ECHOES }

    private static final Random RANDOM = new Random();

    /**
     * Dread waits 60 ticks of steady signal before it enters and 100 ticks before it exits. It
     * retriggers after 1400 or 1180 ticks, depending on the variant chosen, with pitch jitter of
     * ±0.03.
     */
    private static final Layer DREAD = new Layer(List.of(
            AmbiSounds.DREAD_01.get(), AmbiSounds.DREAD_02.get()),
            new int[]{1400, 1180}, 60, 100, 0.03F, Kind.DREAD);

    private static final Layer WHISPERS = new Layer(List.of(
            AmbiSounds.WHISPERS_01.get(), AmbiSounds.WHISPERS_02.get()),
            new int[]{1660, 1660}, 80, 140, 0.05F, Kind.WHISPERS);

    private static final Layer CAVE_ECHOES = new Layer(List.of(
            AmbiSounds.CAVE_ECHOES_01.get(), AmbiSounds.CAVE_ECHOES_02.get()),
            new int[]{1500, 1500}, 60, 120, 0.04F, Kind.ECHOES);

    private static final class Layer {
        private final List<class_3414> variants;
        /**
         * Indexed in parallel with variants, because play uses one random index for both lists, so
         * the two lengths must match.
         */
        private final int[] retriggerTicks;
        private final int enterTicks;
        private final int exitTicks;
        private final float jitter;
        private final Kind kind;

        /**
         * The debounced state that the other layers and callers read, while pending and
         * pendingTicks hold the latest raw value and how long it has held.
         */
        private boolean active;
        private boolean pending;
        private int pendingTicks;
        private float currentVolume;
        private class_1113 current;
        private float duckMultiplier = 1.0F;
        /**
         * Counts down to the next retrigger and is at or below zero when no clip is scheduled.
         */
        private int timer;
        private int sustainedTicks;
        private class_3414 lastVariant;
        /**
         * Set by transition and consumed by the next startAfterDucking call, so a newly active
         * layer can start within the same tick.
         */
        private boolean startAfterDucking;

        private Layer(List<class_3414> variants, int[] retriggerTicks, int enterTicks,
                      int exitTicks, float jitter, Kind kind) {
            this.variants = variants;
            this.retriggerTicks = retriggerTicks;
            this.enterTicks = enterTicks;
            this.exitTicks = exitTicks;
            this.jitter = jitter;
            this.kind = kind;
        }

        /**
         * Debounces the raw flag. For dread, which needs 60 ticks to enter, the first true call
         * sets pending with 0 ticks, and later calls reach 20, 40 and then 60, so the fourth
         * consecutive true call activates the layer.
         */
        private void transition(boolean rawActive) {
            if (rawActive == pending) {
                pendingTicks += TorlaLorClient.CHECK_INTERVAL_TICKS;
            } else {
                pending = rawActive;
                pendingTicks = 0;
            }

            if (!active && rawActive && pendingTicks >= enterTicks) {
                pendingTicks = 0;
                sustainedTicks = 0;
                active = true;
                // Start right away only when no clip is still running; otherwise the
                // retrigger timer starts the next one.
                if (timer <= 0) {
                    startAfterDucking = true;
                }
            } else if (active && !rawActive && pendingTicks >= exitTicks) {
                pendingTicks = 0;
                active = false;
            }
        }

        private int settingsVolume() {
            return switch (kind) {
                case DREAD -> TorlaLorClient.settings().dread;
                case WHISPERS -> TorlaLorClient.settings().whispers;
                case ECHOES -> TorlaLorClient.settings().caveEchoes;
            };
        }

        private float intensity() {
            return TorlaLorClient.intensityMultiplier();
        }

        /**
         * Runs every tick. With no timer left, an active layer plays right away. Otherwise the
         * timer is decremented, and on expiry the layer either retriggers or, if inactive, stops
         * its clip and clears its playback state.
         */
        private void sustain() {
            if (active) {
                sustainedTicks += TorlaLorClient.CHECK_INTERVAL_TICKS;
            }

            if (timer <= 0) {
                if (active) {
                    play(settingsVolume(), intensity(), duckMultiplier);
                }
                return;
            }

            // For example, a 1400-tick timer expires after 70 calls of 20 ticks each.
            timer -= TorlaLorClient.CHECK_INTERVAL_TICKS;
            if (timer > 0) {
                return;
            }

            if (active) {
                play(settingsVolume(), intensity(), duckMultiplier);
            } else {
                HorrorAudio.stopAmbient(current);
                current = null;
                currentVolume = 0.0F;
                timer = 0;
                sustainedTicks = 0;
            }
        }

        /**
         * Runs after tick has set duckMultiplier, so a cave-echo start that was flagged in this
         * tick already uses the ducked volume.
         */
        private void startAfterDucking() {
            if (startAfterDucking) {
                startAfterDucking = false;
                play(settingsVolume(), intensity(), duckMultiplier);
            }
        }

        private void play(int slider, float intensity, float duck) {
            // Example: slider 50, intensity 1.35 and no duck give 0.675, and for whispers that
            // becomes min(0.675, 0.35) * 1.35 = 0.4725.
            float volume = clamp01((slider / 100.0F) * intensity * duck);
            if (kind == Kind.WHISPERS) {
                // Keep whispers subtle even at high global intensity.
                volume = Math.min(volume, 0.35F) * 1.35F;
            }
            // Dread grows louder the longer it stays active, by up to 30% after 2400 sustained
            // ticks. After 1200 ticks, for example, volume is multiplied by 1.15.
            if (kind == Kind.DREAD) {
                volume *= 1.0F + Math.min(sustainedTicks / (float) TorlaLorClient.DREAD_TENSION_RAMP_TICKS, 1.0F)
                        * TorlaLorClient.DREAD_TENSION_MAX_BOOST;
            }
            // Clamped again because the whisper scaling and the dread boost can push the volume
            // above 1.
            volume = clamp01(volume);
            currentVolume = volume;

            // The previous clip is always stopped before a new one starts, so each layer owns at
            // most one clip.
            HorrorAudio.stopAmbient(current);
            current = null;
            // For a near-silent volume no clip starts, and a 20-tick timer makes the next sustain
            // call try play again.
            if (volume <= 0.01F) {
                timer = TorlaLorClient.CHECK_INTERVAL_TICKS;
                return;
            }

            int variant = RANDOM.nextInt(variants.size());
            // Avoids repeating the last variant by shifting forward 1 to size-1 places, and with
            // two variants this always picks the other one.
            if (variants.size() > 1 && variants.get(variant) == lastVariant) {
                variant = (variant + 1 + RANDOM.nextInt(variants.size() - 1)) % variants.size();
            }
            class_3414 event = variants.get(variant);
            lastVariant = event;
            float pitch = 1.0F + random(-jitter, jitter);
            current = HorrorAudio.playAmbient(event, volume, pitch);
            timer = retriggerTicks[variant];
        }

        /**
         * Full reset, including duck, sustained time and last variant, so the next activation
         * starts as if fresh.
         */
        private void stop() {
            active = false;
            pending = false;
            pendingTicks = 0;
            timer = 0;
            sustainedTicks = 0;
            HorrorAudio.stopAmbient(current);
            current = null;
            currentVolume = 0.0F;
            duckMultiplier = 1.0F;
            startAfterDucking = false;
            lastVariant = null;
        }
    }

    private ContinuousLayers() {}

    /**
     * Order matters here. The transitions must settle before the duck is computed, and the duck
     * must be set before the flagged starts play, and sustain comes last so a clip that just
     * started only loses 20 ticks from its new timer.
     */
    public static void tick(EnvironmentProbe.Snapshot environment) {
        DREAD.transition(environment.dread);
        // Whispers follow the night flag of the snapshot.
        WHISPERS.transition(environment.night);
        CAVE_ECHOES.transition(environment.caveEchoes);

        // Cave echoes drop to 70% while dread is active, but the multiplier is only read when play
        // starts a clip.
        CAVE_ECHOES.duckMultiplier = DREAD.active ? 0.70F : 1.0F;

        DREAD.startAfterDucking();
        WHISPERS.startAfterDucking();
        CAVE_ECHOES.startAfterDucking();

        // Retrigger or fade out each layer once its current clip's timer runs out.
        DREAD.sustain();
        WHISPERS.sustain();
        CAVE_ECHOES.sustain();
    }

    public static boolean isDreadActive() {
        return DREAD.active;
    }

    public static boolean isCaveEchoesActive() {
        return CAVE_ECHOES.active;
    }

    public static void stopAllLayers() {
        DREAD.stop();
        WHISPERS.stop();
        CAVE_ECHOES.stop();
    }

    /**
     * Uniform value in [min, max), used for the pitch offset.
     */
    private static float random(float min, float max) {
        return min + RANDOM.nextFloat() * (max - min);
    }

    /**
     * Package-visible helper that bounds a volume to the range 0..1.
     */
    static float clamp01(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }
}
