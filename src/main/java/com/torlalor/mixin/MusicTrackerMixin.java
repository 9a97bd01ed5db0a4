/*
 * Injects at the head of class_1142.method_18669 and cancels that call whenever
 * TorlaLorClient.shouldSuppressVanillaMusic() returns true, so the rest of the method never runs
 * then; otherwise the method proceeds unchanged.
 */
package com.torlalor.mixin;

import com.torlalor.client.TorlaLorClient;

import net.minecraft.class_1142;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps the game's music tracker from starting a track while the mod's music plays.
 */
@Mixin(class_1142.class)
public abstract class MusicTrackerMixin {
    @Inject(method = "method_18669", at = @At("HEAD"), cancellable = true)
    private void ambihorror$suppressVanillaMusic(CallbackInfo info) {
        if (TorlaLorClient.shouldSuppressVanillaMusic()) {
            info.cancel();
        }
    }
}
