/*
 * Holds the horror sound settings as public fields and keeps them as pretty-printed JSON in
 * torlalor.json in the platform config folder. load starts from a new instance with the field
 * defaults and overwrites a field only when the file holds a valid value for its key, so missing,
 * mistyped or out-of-range entries keep their defaults. If reading or parsing fails, load logs one
 * line and returns the instance as filled so far. save writes all instance fields back, and copy
 * and copyFrom duplicate them.
 */
package com.torlalor.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class HorrorSettings {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class loads, so load and save always use the same path.
     */
    private static final Path FILE = Platform.getConfigFolder().resolve("torlalor.json");

    public boolean masterEnabled = true;
    public int intensityIndex = 1;
    public int frequencyIndex = 1;
    public boolean occasionalScaresEnabled = true;
    public boolean phantomStepsEnabled = true;
    public boolean nightGrassRunEnabled = true;
    public boolean creaksEnabled = true;
    public boolean musicEnabled = true;
    public int dread = 80;
    public int whispers = 30;
    public int caveEchoes = 85;
    public int phantomSteps = 90;
    public int nightGrassRun = 80;
    public int creaks = 85;
    public int music = 60;

    /**
     * Example: with {"intensityIndex": 5, "dread": "loud"}, intensityIndex stays 1 because 5 is
     * not below the size 4, and dread stays 80 because the value is not a number.
     */
    public static HorrorSettings load() {
        HorrorSettings defaults = new HorrorSettings();
        if (!Files.exists(FILE)) {
            return defaults;
        }
        try {
            JsonElement parsed = JsonParser.parseString(Files.readString(FILE));
            if (!parsed.isJsonObject()) {
                return defaults;
            }
            JsonObject json = parsed.getAsJsonObject();
            defaults.masterEnabled = bool(json, "masterEnabled", defaults.masterEnabled);
            // The size argument is the number of allowed positions, so intensity accepts 0 to 3
            // and frequency accepts 0 to 2.
            defaults.intensityIndex = index(json, "intensityIndex", defaults.intensityIndex, 4);
            defaults.frequencyIndex = index(json, "frequencyIndex", defaults.frequencyIndex, 3);
            defaults.occasionalScaresEnabled = bool(json, "occasionalScaresEnabled", defaults.occasionalScaresEnabled);
            defaults.phantomStepsEnabled = bool(json, "phantomStepsEnabled", defaults.phantomStepsEnabled);
            defaults.nightGrassRunEnabled = bool(json, "nightGrassRunEnabled", defaults.nightGrassRunEnabled);
            defaults.creaksEnabled = bool(json, "creaksEnabled", defaults.creaksEnabled);
            defaults.musicEnabled = bool(json, "musicEnabled", defaults.musicEnabled);
            defaults.dread = volume(json, "dread", defaults.dread, 100);
            // Whispers has a lower ceiling than the other volumes, so a stored 80 is read as 35.
            defaults.whispers = volume(json, "whispers", defaults.whispers, 35);
            defaults.caveEchoes = volume(json, "caveEchoes", defaults.caveEchoes, 100);
            defaults.phantomSteps = volume(json, "phantomSteps", defaults.phantomSteps, 100);
            defaults.nightGrassRun = volume(json, "nightGrassRun", defaults.nightGrassRun, 100);
            defaults.creaks = volume(json, "creaks", defaults.creaks, 100);
            defaults.music = volume(json, "music", defaults.music, 100);
        } catch (RuntimeException | IOException exception) {
            System.err.println("[Ambi Horror] No se pudo leer torlalor.json; se usarán los valores predeterminados.");
        }
        return defaults;
    }

    public void save() throws IOException {
        // Creating the folder first lets the write succeed when the config folder does not exist
        // yet. Unlike load, this method passes IO failures to the caller.
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, GSON.toJson(this));
    }

    /**
     * Every instance field must be listed here. A field left out would keep its old value in
     * copies.
     */
    public void copyFrom(HorrorSettings other) {
        this.masterEnabled = other.masterEnabled;
        this.intensityIndex = other.intensityIndex;
        this.frequencyIndex = other.frequencyIndex;
        this.occasionalScaresEnabled = other.occasionalScaresEnabled;
        this.phantomStepsEnabled = other.phantomStepsEnabled;
        this.nightGrassRunEnabled = other.nightGrassRunEnabled;
        this.creaksEnabled = other.creaksEnabled;
        this.musicEnabled = other.musicEnabled;
        this.dread = other.dread;
        this.whispers = other.whispers;
        this.caveEchoes = other.caveEchoes;
        this.phantomSteps = other.phantomSteps;
        this.nightGrassRun = other.nightGrassRun;
        this.creaks = other.creaks;
        this.music = other.music;
    }

    /**
     * All fields are primitives, so the returned instance can be changed without affecting this
     * one.
     */
    public HorrorSettings copy() {
        HorrorSettings result = new HorrorSettings();
        result.copyFrom(this);
        return result;
    }

    private static boolean bool(JsonObject json, String key, boolean fallback) {
        JsonElement value = json.get(key);
        // Only a JSON boolean counts, so the string "true" or the number 1 falls back.
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()
                ? value.getAsBoolean()
                : fallback;
    }

    private static int index(JsonObject json, String key, int fallback, int size) {
        JsonElement value = json.get(key);
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
            return fallback;
        }
        double number = value.getAsDouble();
        // Fractions are rejected rather than rounded: 1.5 falls back, while 2.0 is accepted as 2.
        if (!Double.isFinite(number) || number != Math.rint(number)) {
            return fallback;
        }
        // A huge whole number such as 1e20 casts to Integer.MAX_VALUE, then fails the range check
        // and falls back.
        int index = (int) number;
        return index >= 0 && index < size ? index : fallback;
    }

    private static int volume(JsonObject json, String key, int fallback, int maximum) {
        JsonElement value = json.get(key);
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
            return fallback;
        }
        double number = value.getAsDouble();
        // Unlike index, this method accepts fractional values. Only NaN and infinities are
        // rejected here.
        if (!Double.isFinite(number)) {
            return fallback;
        }
        // Clamping happens before rounding, so an out-of-range volume is pulled to the limit
        // rather than discarded. For whispers, 50 becomes 35 and -3 becomes 0; for dread, 42.6
        // becomes 43.
        return (int) Math.round(Math.max(0D, Math.min(maximum, number)));
    }
}
