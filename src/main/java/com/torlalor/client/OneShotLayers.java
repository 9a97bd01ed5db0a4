/*
 * Schedules and plays three kinds of randomly timed positional one-shot sounds around the player.
 * schedule takes an environment snapshot and arms each Shot with a random due tick from the
 * frequency preset's delay range, or disarms it when its condition or setting is off. processDue
 * later fires shots that are due, checking settings and the level again, and plays each at a
 * random point on a ring around the player. Each Shot's token ties these calls together, and
 * stopAll bumps every token.
 */
package com.torlalor.client;

import com.torlalor.AmbiSounds;

import java.util.Random;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_3414;

public final class OneShotLayers {
   private static final Random RANDOM = new Random();
   /**
    * The arguments are the minimum and maximum horizontal distance and the vertical jitter, so
    * phantom steps land 4 to 14 blocks away and up to 1.0 above or below.
    */
   private static final Shot PHANTOM = new Shot(4, 14, 1.0);
   private static final Shot GRASS = new Shot(3, 7, 0.25);
   private static final Shot CREAKS = new Shot(2, 9, 1.5);

   private OneShotLayers() {
   }

   public static void schedule(EnvironmentProbe.Snapshot environment) {
      int[][] frequency = frequencyPreset(TorlaLorClient.settings().frequencyIndex);
      PHANTOM.step(environment.phantomSteps && TorlaLorClient.settings().phantomStepsEnabled, frequency[0][0], frequency[0][1]);
      GRASS.step(environment.nightGrassRun && TorlaLorClient.settings().nightGrassRunEnabled, frequency[1][0], frequency[1][1]);
      CREAKS.step(environment.creaks && TorlaLorClient.settings().creaksEnabled, frequency[2][0], frequency[2][1]);
   }

   public static void processDue() {
      long now = TorlaLorClient.clientTicks();
      PHANTOM.fireIfDue(now, AmbiSounds.PHANTOM_STEPS.get(), TorlaLorClient.settings().phantomSteps, false);
      GRASS.fireIfDue(now, AmbiSounds.NIGHT_GRASS_RUN.get(), TorlaLorClient.settings().nightGrassRun, true);
      CREAKS.fireIfDue(now, AmbiSounds.CREAKS.get(), TorlaLorClient.settings().creaks, false);
   }

   public static void stopAll() {
      PHANTOM.cancel();
      GRASS.cancel();
      CREAKS.cancel();
   }

   /**
    * The rows are phantom, grass and creaks, each holding a minimum and maximum delay in ticks.
    * Index 0 gives the longest delays, 2 the shortest, and any other index the middle preset.
    */
   private static int[][] frequencyPreset(int index) {
      return switch(index) {
         case 0 -> new int[][]{{900, 2400}, {1500, 2700}, {900, 2400}};
         case 2 -> new int[][]{{250, 700}, {700, 1400}, {300, 700}};
         default -> new int[][]{{500, 1400}, {1000, 2000}, {500, 1300}};
      };
   }

   private static int randomInt(int min, int max) {
      return min + RANDOM.nextInt(max - min + 1);
   }

   private static final class Shot {
      private final int minDistance;
      private final int maxDistance;
      private final double verticalJitter;
      private boolean scheduled;
      // bumping the token invalidates any shot that is already scheduled
      private int token;
      private int dueToken;
      private long dueTick;

      private Shot(int minDistance, int maxDistance, double verticalJitter) {
         this.minDistance = minDistance;
         this.maxDistance = maxDistance;
         this.verticalJitter = verticalJitter;
      }

      /**
       * A shot is armed only once while it stays active, and later calls do not roll the delay
       * again. Going inactive disarms the shot and bumps the token.
       */
      private void step(boolean rawActive, int minDelay, int maxDelay) {
         if (!rawActive) {
            if (this.scheduled) {
               this.token++;
               this.scheduled = false;
            }
         } else if (!this.scheduled) {
            int delay = randomInt(minDelay, maxDelay);
            this.scheduled = true;
            this.dueToken = ++this.token;
            this.dueTick = TorlaLorClient.clientTicks() + delay;
         }
      }

      /**
       * scheduled is cleared before any check, so a due shot is used up even when it does not
       * play, and the next schedule call arms a new one.
       */
      private void fireIfDue(long now, class_3414 event, int slider, boolean recheckGrass) {
         if (this.scheduled && now >= this.dueTick) {
            this.scheduled = false;
            if (this.dueToken != this.token) {
               return;
            }

            class_310 minecraft = class_310.method_1551();
            class_1657 player = minecraft.field_1724;
            class_1937 level = minecraft.field_1687;
            if (player == null || level == null) {
               return;
            }

            // Settings are checked again at fire time because they may have changed during the
            // delay; if they fail, the token is bumped.
            if (TorlaLorClient.settings().masterEnabled && level.method_27983() == class_1937.field_25179
               && (this != PHANTOM || TorlaLorClient.settings().phantomStepsEnabled)
               && (this != GRASS || TorlaLorClient.settings().nightGrassRunEnabled)
               && (this != CREAKS || TorlaLorClient.settings().creaksEnabled)) {
               // For grass only, the environment probe checks again that the condition still holds
               // for the current player and level.
               if (recheckGrass) {
                  if (!TorlaLorClient.settings().masterEnabled || !TorlaLorClient.settings().nightGrassRunEnabled
                     || !TorlaLorClient.environmentProbe().isNightGrassRunValid(player, level)) {
                     return;
                  }
               }

               float intensity = TorlaLorClient.intensityMultiplier();
               // For example, a slider of 50 and an intensity of 1.2 give a volume of 0.6.
               float volume = ContinuousLayers.clamp01(slider / 100.0F * intensity);
               // Phantom steps have a chance of 3 percent times intensity to get 1.4 times the
               // volume, capped at 1.0, so 0.6 becomes 0.84.
               if (this == PHANTOM && TorlaLorClient.settings().occasionalScaresEnabled
                  && RANDOM.nextFloat() < 0.03F * intensity) {
                  volume = Math.min(1.0F, volume * 1.4F);
               }

               if (volume > 0.01F) {
                  double angle = RANDOM.nextDouble() * Math.PI * 2.0;
                  double distance = this.minDistance + RANDOM.nextDouble() * (this.maxDistance - this.minDistance);
                  double x = player.method_23317() + Math.cos(angle) * distance;
                  double y = player.method_23318() + (RANDOM.nextDouble() * 2.0 - 1.0) * this.verticalJitter;
                  double z = player.method_23321() + Math.sin(angle) * distance;
                  // The pitch varies between 0.9 and 1.1.
                  float pitch = 1.0F + (RANDOM.nextFloat() * 0.2F - 0.1F);
                  HorrorAudio.playPositional(event, volume, pitch, x, y, z);
               }
            } else {
               this.token++;
            }
         }
      }

      private void cancel() {
         this.token++;
         this.scheduled = false;
      }
   }
}
