/*
 * Checks PdfNitnem's audio bar and screen controls against the shared PlaylistManager from App.
 * The play-audio test first plays a different one-item list so it can show that the menu replaces
 * it with the Nitnem track, then follows the bar through pause, resume, opening the player and
 * stop. The second test walks the back-press chain: leave fullscreen, warn, then no further
 * warning.
 */
package com.torretra.gutka.acts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.torretra.gutka.R;
import com.torretra.gutka.audio.live_kirtan.App;
import com.torretra.gutka.audio.live_kirtan.audio.AudioPlayerActivity;
import com.torretra.gutka.audio.live_kirtan.exomediademo.data.Samples;
import com.torretra.gutka.audio.live_kirtan.exomediademo.playlist.manager.PlaylistManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PdfNitnemTest {
    private static final String NITNEM_URL =
            "https://shabads.live/gurbani/Nitnem%20giani%20sukhwinder%20singh%20damdami%20taksal%20amritsar.mp3";

    /**
     * Playback starts when AudioPlayerActivity is created from the intent; idling runs the
     * preparation, which is immediate because both sources are registered with a 0 ms delay.
     */
    private static void play(Intent intent) {
        Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playAudioMenuPlaysNitnemEvenAfterAnotherList() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://audio.test/Asa.mp3"), new ShadowMediaPlayer.MediaInfo(90000, 0));
        // The 3 600 000 ms duration is what later shows as 1:00:00 in the bar.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(NITNEM_URL), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        PlaylistManager manager = App.Companion.getInstance().getPlaylistManager();
        // Resetting and loading a one-item Samples list make Asa the current track, so the Nitnem
        // assertion cannot pass on state from before.
        manager.reset();
        Samples.INSTANCE.setAudio(new ArrayList<>(Arrays.asList(new Samples.Sample(0, "", "Asa", "https://audio.test/Asa.mp3", null))));
        play(new Intent(App.Companion.getInstance(), AudioPlayerActivity.class).putExtra(AudioPlayerActivity.EXTRA_INDEX, 0));
        assertEquals("Asa", manager.getCurrentItem().getTitle());

        ActivityController<PdfNitnem> controller = Robolectric.buildActivity(PdfNitnem.class).setup();
        PdfNitnem pdf = controller.get();
        shadowOf(pdf).clickMenuItem(R.id.playAudio);
        // The menu only queues an intent; passing it to play is what starts the track.
        play(shadowOf(pdf).getNextStartedActivity());

        assertEquals(NITNEM_URL, manager.getCurrentItem().getMediaUrl());
        assertEquals(PlaybackState.PLAYING, manager.getCurrentPlaybackState());
        controller.pause();
        TextView position = pdf.findViewById(R.id.audio_player_position);
        CharSequence paused = position.getText();
        // Three seconds pass while paused and the position text must not change, so progress
        // updates stop on pause.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(paused, position.getText());
        controller.resume();
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.isPlayingLayout).getVisibility());
        assertEquals("Playing Nitnem", ((TextView) pdf.findViewById(R.id.playing2)).getText().toString());
        assertEquals("1:00:00", ((TextView) pdf.findViewById(R.id.audio_player_duration)).getText().toString());
        pdf.findViewById(R.id.isPlayingLayout).performClick();
        assertEquals(AudioPlayerActivity.class.getName(), shadowOf(pdf).getNextStartedActivity().getComponent().getClassName());

        // Stop clears the current item as well as stopping playback, which hides the bar.
        pdf.findViewById(R.id.stop).performClick();
        assertEquals(PlaybackState.STOPPED, manager.getCurrentPlaybackState());
        assertEquals(View.GONE, pdf.findViewById(R.id.isPlayingLayout).getVisibility());
        assertTrue(manager.getCurrentItem() == null);
    }

    @Test
    public void fullscreenToggleAndBackTwiceToLeave() {
        PdfNitnem pdf = Robolectric.buildActivity(PdfNitnem.class).setup().get();
        shadowOf(pdf).clickMenuItem(R.id.fullscreen);
        // The fullscreen menu item hides the action bar.
        assertFalse(pdf.getSupportActionBar().isShowing());
        pdf.onBackPressed();
        // The first back press leaves fullscreen instead of exiting; the one-second idle lets the
        // bar be shown again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(pdf.getSupportActionBar().isShowing());
        pdf.onBackPressed();
        assertFalse(pdf.isFinishing());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        pdf.onBackPressed();
        // Across the last two presses only one toast appears, so the quick second press does not
        // warn again.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
