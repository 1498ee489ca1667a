/*
 * Opens the player screen by tapping a song title on a freshly built home screen, then checks what
 * the player does with the intent it is started with. open can first heart the song and switch to
 * Favourites, and it always hands the real launch intent to a new player. advance and text then
 * read the views that the clock drives. Tests check playback timing against a fixed 10 s track,
 * stepping over the 54 tracks, saving the current track and the three ways to close.
 */
package cylezo.islamicsongs.islammusic.freeislamicringtone.Activity;

import static cylezo.islamicsongs.islammusic.freeislamicringtone.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import cylezo.islamicsongs.islammusic.freeislamicringtone.R;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The player opened from a tapped title: playback, track steps, download and close. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * The second argument is a zero preparation delay, so each track is ready as soon as it is
     * asked for and the timings below count from a known 10000 ms.
     */
    @Before
    public void tracksLastTenSeconds() {
        // The host's decoder: every track is 10 s long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /** Taps the title of the row at position in All songs (or in Favourites) and opens the player. */
    static music open(int position, boolean fromFavourites) {
        HomeActivity home = startHome();
        // The heart marks only this song, so after switching lists it is the single row in
        // Favourites and sits at position 0.
        if (fromFavourites) {
            row(list(home), position).findViewById(R.id.favourite).performClick();
            idle();
            showFavourites(home);
            position = 0;
        }
        row(list(home), position).findViewById(R.id.textview).performClick();
        // Pops the intent that the tap queued; building the player from it is what carries the
        // position and flag extras into the screen.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(music.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(music.class, intent).setup().get();
    }

    /**
     * Moves the main looper's clock on by ms and runs every task that falls due, which is how the
     * player's timed updates fire.
     */
    private static void advance(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static String text(music player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void playsPausesResumesSeeksAndResetsOnCompletion() {
        music player = open(4, false);
        assertEquals(4, player.getIntent().getIntExtra("position", -1));
        assertEquals(0, player.getIntent().getIntExtra("flag", -1));
        assertEquals("Islamic Ringtone 5", text(player, R.id.title));
        assertTrue(player.mediaPlayer.isPlaying());

        // Setting up the screen already moved the clock; go on to 3.5 s into the track.
        advance(3500 - player.mediaPlayer.getCurrentPosition());
        // Elapsed time is cut to whole seconds, so 3500 ms reads 0:03, beside the track's 0:10
        // length.
        assertEquals("0:03", text(player, R.id.repeat));
        assertEquals("0:10", text(player, R.id.random));
        assertEquals(30, player.progressBar.getProgress());

        // A tap while playing pauses and keeps the spot in pausePosition; the 2 s wait below shows
        // that resuming uses that spot, not the clock.
        player.playButton.performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        int paused = player.pausePosition;
        advance(2000);
        player.playButton.performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        // Resumed where it paused (the screen's animations move the clock a little).
        assertTrue(Math.abs(player.mediaPlayer.getCurrentPosition() - paused) < 500);

        SeekBar bar = player.progressBar;
        // Dragging to 70 between the start and stop callbacks seeks to 70 percent of 10000 ms,
        // about 7000 ms.
        player.onStartTrackingTouch(bar);
        bar.setProgress(70);
        player.onStopTrackingTouch(bar);
        idle();
        assertTrue(Math.abs(player.mediaPlayer.getCurrentPosition() - 7000) < 500);

        // 7 s plus 4 s passes the 10 s end, so completion puts the bar and the elapsed time back
        // to zero.
        advance(4000);
        assertEquals(0, bar.getProgress());
        assertEquals("0:00", text(player, R.id.repeat));
    }

    @Test
    public void interstitialOnFirstOpenThenEveryThird() {
        SplashScreen.splashEnabled = true;
        HomeActivity.selectedPosition = 0;
        HomeActivity home = startHome();
        // Expected selectedPosition after each open: it counts 0, 1, 2 and wraps to 0 on every
        // third open, while splashEnabled is false from the first open on.
        int[] counted = {0, 1, 2, 0, 1};
        for (int opened = 0; opened < counted.length; opened++) {
            row(list(home), 0).findViewById(R.id.textview).performClick();
            Robolectric.buildActivity(music.class, shadowOf(home).getNextStartedActivity()).setup();
            assertFalse(SplashScreen.splashEnabled);
            assertEquals(counted[opened], HomeActivity.selectedPosition);
        }
    }

    @Test
    public void forwardAndRewindStepThroughTheTracks() throws Exception {
        music player = open(0, false);
        player.rewindButton.performClick();
        assertFalse(player.rewindButton.isEnabled());
        // The first track still plays, and it is the one saved.
        player.downloadButton.performClick();
        assertDownloaded("ringtone1");
        // Forward from there lands on the second track.
        player.forwardButton.performClick();
        assertEquals("Islamic Ringtone 2", text(player, R.id.title));
        assertTrue(player.rewindButton.isEnabled());
        assertTrue(player.mediaPlayer.isPlaying());
        // Steps to index 52, the second to last of the 54 tracks, where forward is still enabled.
        while (player.currentIndex < 52) {
            player.forwardButton.performClick();
        }
        assertTrue(player.forwardButton.isEnabled());
        // The last step lands on index 53, shown as Islamic Ringtone 54, and disables forward.
        player.forwardButton.performClick();
        assertEquals("Islamic Ringtone 54", text(player, R.id.title));
        assertTrue(player.mediaPlayer.isPlaying());
        assertFalse(player.forwardButton.isEnabled());
        player.rewindButton.performClick();
        assertEquals("Islamic Ringtone 53", text(player, R.id.title));
        assertTrue(player.mediaPlayer.isPlaying());

        // Opened from Favourites, the position extra is still 3, the song's index in the full
        // list, though row 0 was tapped; flag 1 disables both steps.
        music favourite = open(3, true);
        assertEquals(3, favourite.getIntent().getIntExtra("position", -1));
        assertEquals(1, favourite.getIntent().getIntExtra("flag", -1));
        assertEquals("Islamic Ringtone 4", text(favourite, R.id.title));
        assertFalse(favourite.forwardButton.isEnabled());
        assertFalse(favourite.rewindButton.isEnabled());
    }

    @Test
    public void downloadButtonCopiesTheCurrentTrackOrTellsNothingWhenItFails() throws Exception {
        music player = open(4, false);
        // Index 4 plus one step is index 5, whose track is saved from ringtone6.
        player.forwardButton.performClick();
        player.downloadButton.performClick();
        assertDownloaded("ringtone6");
        blockDownload("ringtone6");
        player.downloadButton.performClick();
        assertNotSaved();
    }

    @Test
    public void backImageBackKeyAndNavigateUpStopAndFinish() {
        // One closer per song index 0 to 2, each checked for a stopped media player and a
        // finishing screen.
        List<Consumer<music>> closers = List.of(
                player -> player.backButton.performClick(),
                player -> player.onBackPressed(),
                // The up button of the action bar.
                player -> player.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home)));
        for (int song = 0; song < closers.size(); song++) {
            music player = open(song, false);
            closers.get(song).accept(player);
            assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player.mediaPlayer).getState());
            assertTrue(player.isFinishing());
        }
    }
}
