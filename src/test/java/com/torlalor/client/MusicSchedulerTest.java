/*
 * Tests MusicScheduler inside the running game and also directly, calling stepMusic and
 * setMusicContext on new instances with default HorrorSettings.
 */
package com.torlalor.client;

import static com.torlalor.client.TestGame.begin;
import static com.torlalor.client.TestGame.playing;
import static com.torlalor.client.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torlalor.AmbiSounds;
import com.torlalor.config.HorrorSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1113;
import net.minecraft.class_2960;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MusicSchedulerTest {
    /**
     * Default settings for the direct stepMusic calls; no test here changes them.
     */
    private static final HorrorSettings SETTINGS = new HorrorSettings();

    @BeforeAll
    static void start() throws IOException {
        TestGame.start();
    }

    @Test
    void overworldTrackStartsWithinItsGapThenACaveTrackReplacesIt() throws IOException {
        // No music plays in the first 399 ticks; by tick 900 an overworld track plays at a volume
        // between 0.564 and 0.6.
        begin("join 0 64 0", "tick 399");
        assertTrue(playing("music").isEmpty());
        run("tick 501");
        class_1113 track = playing("music").get(0);
        assertTrue(track.method_4775().method_12832().startsWith("music_overworld"));
        assertTrue(track.method_4781() >= 0.564F && track.method_4781() <= 0.6F);

        // Stone at y 30 covers the player at y 20; after 60 ticks the old track is still the only
        // one, and after 400 a single cave track has replaced it.
        run("fill -1 30 -1 1 30 1 stone", "tp 0 20 0", "tick 60");
        assertEquals(List.of(track), playing("music"));
        run("tick 340");
        assertEquals(1, playing("music_cave").size());
        assertEquals(1, playing("music").size());
    }

    @Test
    void nightSwitchesAtTheNextCheck() throws IOException {
        begin("join 0 64 0", "tick 900");
        assertEquals(1, playing("music_overworld").size());
        // At night the music has stopped by the next check, within 20 ticks.
        run("time 14000", "tick 20");
        assertTrue(playing("music").isEmpty());
    }

    @Test
    void noMusicAtVolumeZeroAndNoneOnceSwitchedOff() throws IOException {
        begin("join 0 64 0");
        // A music volume of 0 starts nothing; turning music off stops a playing track within 20
        // ticks.
        TorlaLorClient.settings().music = 0;
        run("tick 900");
        assertTrue(playing("music").isEmpty());

        begin("join 0 64 0", "tick 900");
        assertEquals(1, playing("music").size());
        TorlaLorClient.settings().musicEnabled = false;
        run("tick 20");
        assertTrue(playing("music").isEmpty());
    }

    @Test
    void aContextChangesOnTheFourthRequestInARow() {
        MusicScheduler scheduler = new MusicScheduler();
        scheduler.setMusicContext(MusicScheduler.Context.OVERWORLD, false);
        for (int request = 0; request < 3; request++) {
            scheduler.setMusicContext(MusicScheduler.Context.CAVE, false);
        }
        // UNDERGROUND breaks the run of CAVE requests, so three more don't switch; the fourth in a
        // row does.
        scheduler.setMusicContext(MusicScheduler.Context.UNDERGROUND, false);
        for (int request = 0; request < 3; request++) {
            scheduler.setMusicContext(MusicScheduler.Context.CAVE, false);
        }
        assertEquals(MusicScheduler.Context.OVERWORLD, scheduler.context());
        scheduler.setMusicContext(MusicScheduler.Context.CAVE, false);
        assertEquals(MusicScheduler.Context.CAVE, scheduler.context());
    }

    @Test
    void aFadeEndsOnItsThirdStep() throws IOException {
        begin();
        MusicScheduler scheduler = untilTrack(new MusicScheduler());
        // A cave track is started directly, apart from the scheduler.
        class_1113 lingering = HorrorAudio.playMusic(AmbiSounds.MUSIC_CAVE_01.get(), 0.5F);
        scheduler.stepMusic(MusicScheduler.Context.CAVE, SETTINGS);
        scheduler.stepMusic(MusicScheduler.Context.CAVE, SETTINGS);
        scheduler.stepMusic(MusicScheduler.Context.CAVE, SETTINGS);
        // After three CAVE steps only that directly started track remains, so the scheduler's own
        // track has ended; the fourth step ends the other one as well.
        assertEquals(List.of(lingering), playing("music"));
        scheduler.stepMusic(MusicScheduler.Context.CAVE, SETTINGS);
        assertTrue(playing("music").isEmpty());
    }

    @Test
    void noVariantTwiceInARow() throws IOException {
        begin();
        MusicScheduler scheduler = new MusicScheduler();
        List<class_2960> tracks = new ArrayList<>();
        // Records six tracks one after another, stepping until silence between them, then requires
        // each to differ from the one before.
        while (tracks.size() < 6) {
            untilTrack(scheduler);
            tracks.add(playing("music").get(0).method_4775());
            while (!playing("music").isEmpty()) {
                scheduler.stepMusic(MusicScheduler.Context.OVERWORLD, SETTINGS);
            }
        }
        for (int index = 1; index < tracks.size(); index++) {
            assertNotEquals(tracks.get(index - 1), tracks.get(index));
        }
    }

    /**
     * Steps in OVERWORLD until any music is playing, then returns the same scheduler.
     */
    private static MusicScheduler untilTrack(MusicScheduler scheduler) {
        while (playing("music").isEmpty()) {
            scheduler.stepMusic(MusicScheduler.Context.OVERWORLD, SETTINGS);
        }
        return scheduler;
    }
}
