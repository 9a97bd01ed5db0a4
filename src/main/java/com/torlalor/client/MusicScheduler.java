/*
 * Runs a four-phase music state machine (OFF, GAP, PLAYING, FADING) that picks, times and stops
 * context-specific music tracks, with every step counting down by CHECK_INTERVAL_TICKS.
 * setMusicContext debounces the requested Context before storing it. stepMusic takes a desired
 * Context on each check and moves between phases: a gap timer rolled from the context's ranges
 * ends in startTrack, a track runs for the context's playTicks, and a context change while playing
 * fades out into a new gap. All of this state lives in instance fields that these methods share,
 * and resetForPlayer restores the initial gap.
 */
package com.torlalor.client;

import com.torlalor.AmbiSounds;
import com.torlalor.config.HorrorSettings;

import java.util.Random;

import net.minecraft.class_1113;
import net.minecraft.class_310;
import net.minecraft.class_3414;

public final class MusicScheduler {
   private static final Random RANDOM = new Random();
   private Phase phase = Phase.GAP;
   private Context context;
   private Context pendingContext;
   private boolean pendingEscalate;
   private class_3414 activeSound;
   private class_3414 lastSound;
   private class_1113 activeInstance;
   private Context playingContext;
   private Context gapContext;
   /**
    * The first gap lasts 400 to 900 ticks, inclusive, before any track starts; resetForPlayer
    * rolls the same range again.
    */
   private int ticksRemaining = randomInt(400, 900);
   private int suppressTicks;
   /**
    * While positive, gap steps keep sweeping stray music, and the gap timer cannot run below 40
    * ticks.
    */
   private int stuckSweepTicks = 60;
   /**
    * The candidate context and how long it has been requested; the debounce below and the GAP
    * branch of stepMusic both read these.
    */
   private Context holdContext;
   private int holdTicks;

   public void resetForPlayer() {
      this.phase = Phase.GAP;
      this.context = null;
      this.pendingContext = null;
      this.pendingEscalate = false;
      this.activeSound = null;
      this.lastSound = null;
      this.activeInstance = null;
      this.playingContext = null;
      this.gapContext = null;
      this.ticksRemaining = randomInt(400, 900);
      this.suppressTicks = 0;
      this.stuckSweepTicks = 60;
      this.holdContext = null;
      this.holdTicks = 0;
   }

   /**
    * A non-immediate change replaces the stored context only after the same candidate has been
    * requested long enough that the added CHECK_INTERVAL_TICKS reach MUSIC_CONTEXT_DEBOUNCE_TICKS,
    * or at once when no context is stored. For example, if the debounce were three intervals, the
    * third call in a row with the same new context would commit it.
    */
   public void setMusicContext(Context desired, boolean immediate) {
      if (desired == null) {
         this.context = null;
         this.holdContext = null;
         this.holdTicks = 0;
      } else if (immediate) {
         this.context = desired;
         this.holdContext = desired;
         this.holdTicks = TorlaLorClient.MUSIC_CONTEXT_DEBOUNCE_TICKS;
      } else if (desired == this.context) {
         this.holdContext = desired;
         this.holdTicks = TorlaLorClient.MUSIC_CONTEXT_DEBOUNCE_TICKS;
      } else {
         // A candidate that differs from the last one restarts its count at zero, so requests that
         // keep alternating between two contexts never commit while a context is stored.
         if (this.holdContext != desired) {
            this.holdContext = desired;
            this.holdTicks = 0;
         }

         this.holdTicks += TorlaLorClient.CHECK_INTERVAL_TICKS;
         if (this.context == null || this.holdTicks >= TorlaLorClient.MUSIC_CONTEXT_DEBOUNCE_TICKS) {
            this.context = desired;
         }
      }
   }

   public Context context() {
      return this.context;
   }

   public void stepMusic(Context desired, HorrorSettings settings) {
      // A null desired context stops the music and enters OFF once; further null calls do nothing.
      if (desired == null) {
         if (this.phase != Phase.OFF) {
            HorrorAudio.stopAllHorrorMusic(this.activeSound, this.activeInstance);
            this.phase = Phase.OFF;
            this.context = null;
            this.pendingContext = null;
            this.activeSound = null;
            this.activeInstance = null;
            this.playingContext = null;
            this.gapContext = null;
            this.ticksRemaining = 0;
            this.stuckSweepTicks = 0;
            this.suppressTicks = 0;
         }
      } else if (this.phase == Phase.OFF) {
         this.phase = Phase.GAP;
         this.context = desired;
         this.activeSound = null;
         this.activeInstance = null;
         this.ticksRemaining = randomInt(360, 800);
         this.suppressTicks = 0;
         this.stuckSweepTicks = 40;
      } else {
         // Each call during a fade records the latest desired context and whether it outranks the
         // context that was playing. When the fade timer runs out, a full stop is done and the gap
         // is rolled with that escalate flag.
         if (this.phase == Phase.FADING) {
            this.pendingContext = desired;
            this.pendingEscalate = desired.priority > (this.playingContext == null ? -1 : this.playingContext.priority);
            this.ticksRemaining -= TorlaLorClient.CHECK_INTERVAL_TICKS;
            if (this.ticksRemaining > 0) {
               return;
            }

            HorrorAudio.stopAllHorrorMusic();
            Context target = this.pendingContext == null ? desired : this.pendingContext;
            this.enterGap(target, this.pendingEscalate);
         } else if (this.phase == Phase.PLAYING && desired != this.playingContext) {
            this.beginFade(desired);
         } else if (this.phase == Phase.PLAYING) {
            this.ticksRemaining -= TorlaLorClient.CHECK_INTERVAL_TICKS;
            if (this.ticksRemaining > 0) {
               return;
            }

            // When a track ends on its own, it is remembered so startTrack avoids repeating it,
            // and the next gap uses the normal minGap to maxGap range.
            this.lastSound = this.activeSound;
            HorrorAudio.stopAllHorrorMusic(this.activeSound, this.activeInstance);
            this.enterGap(desired, false);
         } else if (this.phase == Phase.GAP) {
            // gapContext is null after leaving OFF or after a reset, so the first gap call adopts
            // the desired context without changing the timer.
            if (this.gapContext == null) {
               this.gapContext = desired;
            }

            // A context change during a gap can only shorten the wait when it outranks the old
            // context, and only lengthen it otherwise. For example, with 900 ticks left, a move
            // from OVERWORLD to CAVE rolls 120 to 240, and the minimum leaves the roll.
            if (desired != this.gapContext) {
               boolean escalate = desired.priority > this.gapContext.priority;
               this.context = desired;
               if (escalate) {
                  this.ticksRemaining = Math.min(this.ticksRemaining, rollGap(desired, true));
               } else {
                  this.ticksRemaining = Math.max(this.ticksRemaining, rollGap(desired, false));
               }

               this.gapContext = desired;
            }

            // While a different context is still being debounced, the gap cannot end sooner than
            // the debounce length, so a track does not start for a context that is about to
            // change.
            if (this.holdContext != null && this.holdContext != desired
               && this.ticksRemaining < TorlaLorClient.MUSIC_CONTEXT_DEBOUNCE_TICKS) {
               this.ticksRemaining = TorlaLorClient.MUSIC_CONTEXT_DEBOUNCE_TICKS;
            }

            if (this.stuckSweepTicks > 0) {
               this.stuckSweepTicks -= TorlaLorClient.CHECK_INTERVAL_TICKS;
               HorrorAudio.stopAllHorrorMusic();
               if (this.ticksRemaining < 40) {
                  this.ticksRemaining = 40;
               }

               this.ticksRemaining -= TorlaLorClient.CHECK_INTERVAL_TICKS;
            } else {
               this.ticksRemaining -= TorlaLorClient.CHECK_INTERVAL_TICKS;
               if (this.ticksRemaining <= 0) {
                  this.startTrack(desired, settings);
               } else {
                  // The vanilla quieting call repeats every MUSIC_VANILLA_SUPPRESS_TICKS;
                  // suppressTicks is 0 after enterGap, so the first gap call that passes the sweep
                  // makes it at once.
                  this.suppressTicks -= TorlaLorClient.CHECK_INTERVAL_TICKS;
                  if (this.suppressTicks <= 0) {
                     this.suppressTicks = TorlaLorClient.MUSIC_VANILLA_SUPPRESS_TICKS;
                     // keep the vanilla music manager quiet during the gap
                     class_310.method_1551().method_1538().method_4859();
                  }
               }
            }
         }
      }
   }

   /**
    * The escalate flag compares the new context with playingContext, using -1 when that is null,
    * so any context counts as an escalation then.
    */
   private void beginFade(Context desired) {
      this.pendingContext = desired;
      this.pendingEscalate = desired.priority > (this.playingContext == null ? -1 : this.playingContext.priority);
      this.phase = Phase.FADING;
      this.ticksRemaining = TorlaLorClient.MUSIC_FADE_TICKS;
      this.lastSound = this.activeSound != null ? this.activeSound : this.lastSound;
      HorrorAudio.stopAllHorrorMusic(this.activeSound, this.activeInstance);
      this.activeSound = null;
      this.activeInstance = null;
   }

   /**
    * Each new gap gets a 60-tick sweep, and its timer is rolled from the enter range when
    * escalating or from the gap range otherwise.
    */
   private void enterGap(Context target, boolean escalate) {
      this.phase = Phase.GAP;
      this.context = target;
      this.pendingContext = null;
      this.activeSound = null;
      this.activeInstance = null;
      this.playingContext = null;
      this.gapContext = target;
      this.ticksRemaining = rollGap(target, escalate);
      this.suppressTicks = 0;
      this.stuckSweepTicks = 60;
      this.pendingEscalate = false;
   }

   /**
    * When there are two variants and the random pick equals lastSound, the other one is used, so
    * the same track never plays twice in a row.
    */
   private void startTrack(Context target, HorrorSettings settings) {
      class_3414[] variants = variants(target);
      class_3414 selected = variants[RANDOM.nextInt(variants.length)];
      if (variants.length > 1 && selected == this.lastSound) {
         selected = variants[selected == variants[0] ? 1 : 0];
      }

      // A music setting from 0 to 100 becomes a volume from 0 to 1. At 0.01 or below nothing
      // plays, and the gap retries after 800 ticks.
      float volume = ContinuousLayers.clamp01(settings.music / 100.0F);
      if (volume <= 0.01F) {
         this.phase = Phase.GAP;
         this.context = target;
         this.activeSound = null;
         this.ticksRemaining = 800;
      } else {
         // Each track plays at a random 94 to 100 percent of the set volume.
         volume = ContinuousLayers.clamp01(volume * (0.94F + RANDOM.nextFloat() * 0.06F));
         this.activeSound = selected;
         this.lastSound = selected;
         this.playingContext = target;
         this.activeInstance = HorrorAudio.playMusic(selected, volume);
         // If playMusic returns null, the track is retried after 400 ticks; lastSound and
         // playingContext were already set.
         if (this.activeInstance == null) {
            this.phase = Phase.GAP;
            this.activeSound = null;
            this.ticksRemaining = 400;
         } else {
            this.phase = Phase.PLAYING;
            this.context = target;
            this.ticksRemaining = target.playTicks;
            this.stuckSweepTicks = 0;
            this.suppressTicks = 0;
         }
      }
   }

   private static class_3414[] variants(Context target) {
      return switch(target) {
         case OVERWORLD -> new class_3414[]{AmbiSounds.MUSIC_OVERWORLD_01.get(), AmbiSounds.MUSIC_OVERWORLD_02.get()};
         case FOREST_NIGHT -> new class_3414[]{AmbiSounds.MUSIC_FOREST_NIGHT_01.get(), AmbiSounds.MUSIC_FOREST_NIGHT_02.get()};
         case CAVE -> new class_3414[]{AmbiSounds.MUSIC_CAVE_01.get(), AmbiSounds.MUSIC_CAVE_02.get()};
         case UNDERGROUND -> new class_3414[]{AmbiSounds.MUSIC_UNDERGROUND_01.get(), AmbiSounds.MUSIC_UNDERGROUND_02.get()};
      };
   }

   /**
    * Escalation uses the short enterMin to enterMax range; otherwise minGap to maxGap is used.
    */
   private static int rollGap(Context context, boolean escalate) {
      return escalate ? randomInt(context.enterMin, context.enterMax) : randomInt(context.minGap, context.maxGap);
   }

   /**
    * Both ends are inclusive, which needs max to be at least min.
    */
   private static int randomInt(int min, int max) {
      return min + RANDOM.nextInt(max - min + 1);
   }

   /**
    * The arguments are priority, playTicks, minGap, maxGap, enterMin and enterMax. For example,
    * UNDERGROUND has the highest priority of 3, plays for 2620 ticks, and waits 440 to 1000 ticks
    * between tracks, or 100 to 200 when escalating into it.
    */
   public enum Context {
      OVERWORLD(0, 2800, 1500, 3200, 200, 360),
      FOREST_NIGHT(1, 2240, 900, 2000, 160, 280),
      CAVE(2, 1280, 640, 1500, 120, 240),
      UNDERGROUND(3, 2620, 440, 1000, 100, 200);

      private final int priority;
      private final int playTicks;
      private final int minGap;
      private final int maxGap;
      private final int enterMin;
      private final int enterMax;

      Context(int priority, int playTicks, int minGap, int maxGap, int enterMin, int enterMax) {
         this.priority = priority;
         this.playTicks = playTicks;
         this.minGap = minGap;
         this.maxGap = maxGap;
         this.enterMin = enterMin;
         this.enterMax = enterMax;
      }
   }

   private enum Phase {
      OFF,
      GAP,
      PLAYING,
      FADING;
   }
}
