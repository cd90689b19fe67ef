/*
 * Robolectric tests for AudioPlayerActivity and the routes into it: a tap on an AudioAdapter row,
 * offline play through SplashScreen, and downloads through DownloadTest. The tests share the
 * PlaylistManager from the App singleton, the Samples.INSTANCE audio list, the static
 * AppConstants.TITLE_TO_PLAY_OFFLINE, shared preferences and the Downloads/SundarGutka folder.
 * Several tests reset the manager and replace the sample list before they build a player. Every
 * URL or file path that will be played must first be registered through media() so the shadow
 * player can prepare it.
 */
package com.torretra.gutka.audio.live_kirtan.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.sun.net.httpserver.HttpServer;
import com.torretra.gutka.R;
import com.torretra.gutka.adapters.AudioAdapter;
import com.torretra.gutka.audio.live_kirtan.App;
import com.torretra.gutka.audio.live_kirtan.exomediademo.data.Samples;
import com.torretra.gutka.audio.live_kirtan.exomediademo.playlist.manager.PlaylistManager;
import com.torretra.gutka.offline.offlinePlay.Activity.SplashScreen;
import com.torretra.gutka.offline.offlinePlay.DownloadTest;
import com.torretra.gutka.other.AppConstants;
import com.torretra.gutka.pojos.TextObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PlaylistManager manager = App.Companion.getInstance().getPlaylistManager();
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/SundarGutka/");

    private static void media(String source, int durationMs) {
        // The second MediaInfo argument is the preparation delay in ms. A wait of 200 ms therefore
        // covers the 100 ms it takes before playback starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(durationMs, 100));
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock forward, which runs delayed work such as position
        // ticks and track completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** An AudioAdapter list shown in a host screen; returns the host after the row at position is tapped. */
    private Activity tapRow(int position, String... titles) {
        // A bare Activity hosts the adapter so the row click can be tested apart from any real
        // screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<TextObject> rows = new ArrayList<>();
        for (String title : titles) {
            TextObject row = new TextObject();
            row.setTitle(title);
            row.setPunjabi(title);
            row.setAudio("https://audio.test/" + title + ".mp3");
            rows.add(row);
        }
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new AudioAdapter(host, rows));
        host.setContentView(list);
        // An explicit measure and layout pass makes the RecyclerView create its rows; without it
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout).performClick();
        return host;
    }

    private AudioPlayerActivity player(Intent intent) {
        // Checks that the intent targets the player before the activity is built from it.
        assertEquals(AudioPlayerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void rowTapPlaysThatRowAndPlayerControlsReachTheScreen() {
        for (String t : new String[]{"Japji", "Rehras", "Kirtan"}) {
            media("https://audio.test/" + t + ".mp3", 120000);
        }
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Registered before the player is built so a default light sensor exists for it to use.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));

        Intent intent = shadowOf(tapRow(1, "Japji", "Rehras", "Kirtan")).getNextStartedActivity();
        // The tapped row's position travels as EXTRA_INDEX, so row 1 selects "Rehras".
        assertEquals(1, intent.getIntExtra(AudioPlayerActivity.EXTRA_INDEX, -1));
        AudioPlayerActivity a = player(intent);
        assertEquals("Rehras", manager.getCurrentItem().getTitle());
        idle(200);
        assertEquals(PlaybackState.PLAYING, manager.getCurrentPlaybackState());
        assertEquals("Rehras", text(a, R.id.title));
        // The 120000 ms duration is shown as 02:00. After 3000 ms of looper time the position
        // reads 00:03.
        assertEquals("02:00", text(a, R.id.audio_player_duration));
        idle(3000);
        assertEquals("00:03", text(a, R.id.audio_player_position));

        ImageButton playPause = a.findViewById(R.id.audio_player_play_pause);
        playPause.performClick();
        assertEquals(PlaybackState.PAUSED, manager.getCurrentPlaybackState());
        assertEquals(R.drawable.playlistcore_ic_play_arrow_black, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertEquals(R.drawable.playlistcore_ic_pause_black, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        SeekBar seek = a.findViewById(R.id.audio_player_seek);
        SeekBar.OnSeekBarChangeListener seeker = shadowOf(seek).getOnSeekBarChangeListener();
        // Starting a drag puts the manager into SEEKING. Releasing at progress 65000 ms resumes
        // play at 01:05.
        seeker.onStartTrackingTouch(seek);
        assertEquals(PlaybackState.SEEKING, manager.getCurrentPlaybackState());
        seeker.onProgressChanged(seek, 65000, true);
        seeker.onStopTrackingTouch(seek);
        idle(0);
        assertEquals(PlaybackState.PLAYING, manager.getCurrentPlaybackState());
        assertEquals("01:05", text(a, R.id.audio_player_position));

        a.findViewById(R.id.audio_player_next).performClick();
        idle(200);
        assertEquals("Kirtan", text(a, R.id.title));
        // Kirtan is the last of three items, so the next button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.audio_player_next).getVisibility());
        a.findViewById(R.id.audio_player_previous).performClick();
        idle(200);
        assertEquals("Rehras", text(a, R.id.title));
        // Letting Rehras's full 120000 ms run out moves playback on to the following item.
        idle(120000);
        assertEquals("Kirtan", manager.getCurrentItem().getTitle());

        // low ambient light switches to the night colours
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_LIGHT)).setValues(new float[]{2f}).build());
        // A reading of 2 counts as dark and switches the frame background to black.
        assertEquals(app.getColor(R.color.black), ((ColorDrawable) a.findViewById(R.id.frameMain).getBackground()).getColor());

        // an up swipe on the disc stops playback and closes the player
        View disc = a.findViewById(R.id.cdLayout);
        long t = SystemClock.uptimeMillis();
        // Four touch events 20 ms apart go from DOWN through MOVE to UP as y falls from 900 to
        // 400, a 500 px upward swipe.
        float[] ys = {900, 800, 600, 400};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            disc.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, 200, ys[i], 0));
        }
        assertEquals(PlaybackState.STOPPED, manager.getCurrentPlaybackState());
        assertTrue(a.isFinishing());
    }

    @Test
    public void adsOnlyWithoutProVolumeKeysAndFinishOnLoad() {
        media("https://audio.test/Asa.mp3", 60000);
        // Replaces the shared sample list with one entry, and the manager is reset so that index 0
        // means Asa.
        Samples.INSTANCE.setAudio(new ArrayList<>(Arrays.asList(new Samples.Sample(0, "", "Asa", "https://audio.test/Asa.mp3", null))));
        manager.reset();
        Intent intent = new Intent(app, AudioPlayerActivity.class).putExtra(AudioPlayerActivity.EXTRA_INDEX, 0);
        AudioPlayerActivity a = player(intent);
        assertEquals(View.VISIBLE, a.findViewById(R.id.adView).getVisibility());
        SeekBar volume = a.findViewById(R.id.volumeSeekbar);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The volume bar writes straight to STREAM_MUSIC.
        volume.setProgress(5);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // A volume-up key at stream volume 3 is consumed (true) and the bar follows the new value,
        // 4.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(4, volume.getProgress());

        App.Companion.returnEditor().putBoolean("proUsr", true).commit();
        manager.reset();
        // With proUsr set the ad is hidden. finishItOnLoad closes the screen once playback starts,
        // but playback itself keeps going.
        a = player(new Intent(intent).putExtra("finishItOnLoad", true));
        assertEquals(View.GONE, a.findViewById(R.id.adView).getVisibility());
        idle(200);
        assertTrue(a.isFinishing());
        assertEquals(PlaybackState.PLAYING, manager.getCurrentPlaybackState());
    }

    @Test
    public void noConnectionShowsBothToastsAndPlaysNothing() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection: the row tap starts nothing and shows two
        // toasts.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity host = tapRow(0, "Japji", "Rehras");
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("Internet status: OFF"));
        assertEquals("Please connect to the internet.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadedRowPlaysOfflineThroughSplashScreen() throws Exception {
        // mkdirs returns false when the folder already exists, so an existing directory is
        // accepted too.
        assertTrue(folder.mkdirs() || folder.isDirectory());
        for (String t : new String[]{"Asa", "Japji"}) {
            File file = new File(folder, t + ".mp3");
            // One byte is enough, because the shadow player takes the duration from the registered
            // absolute path, not from the file.
            Files.write(file.toPath(), new byte[]{1});
            media(file.getAbsolutePath(), 60000);
        }
        // Row 1, Japji, has a stored file, so the tap goes to SplashScreen. The title is handed
        // over through a static field, not an extra.
        Intent toSplash = shadowOf(tapRow(1, "Rehras", "Japji")).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), toSplash.getComponent().getClassName());
        assertEquals("Japji", AppConstants.TITLE_TO_PLAY_OFFLINE);

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, toSplash).setup().get();
        // SplashScreen finishes right away and starts the player for the stored title.
        assertTrue(splash.isFinishing());
        AudioPlayerActivity a = player(shadowOf(splash).getNextStartedActivity());
        idle(200);
        assertEquals(new File(folder, "Japji.mp3").getAbsolutePath(), manager.getCurrentItem().getMediaUrl());
        assertEquals(PlaybackState.PLAYING, manager.getCurrentPlaybackState());
        assertEquals(View.GONE, a.findViewById(R.id.download).getVisibility());
    }

    @Test
    public void downloadButtonSavesServedFileThenOpensItOffline() throws Exception {
        byte[] body = new byte[50000];
        Arrays.fill(body, (byte) 7);
        // Port 0 lets the system choose a free port. Only /Rehras.mp3 answers 200 with the body;
        // every other path gets 404.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/Rehras.mp3");
            // A length of -1 tells HttpServer that no body follows.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            media(base + "Rehras.mp3", 60000);
            manager.reset();
            Samples.INSTANCE.setAudio(new ArrayList<>(Arrays.asList(new Samples.Sample(0, "", "Rehras", base + "Rehras.mp3", null))));
            AudioPlayerActivity a = player(new Intent(app, AudioPlayerActivity.class)
                    .putExtra(AudioPlayerActivity.EXTRA_INDEX, 0).putExtra(AudioPlayerActivity.EXTRA_TITLE, "Rehras"));
            idle(200);

            // refused permission: message, then the settings dialog
            a.onRequestPermissionsResult(1011, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
            assertEquals("You need to grant the storage permission for downloading.", ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());

            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            a.findViewById(R.id.download).performClick();
            awaitDownload(shadowOf(a).getNextStartedActivity());
            // All 50000 bytes of value 7 must arrive intact.
            assertArrayEquals(body, Files.readAllBytes(new File(folder, "Rehras.mp3").toPath()));
            assertEquals("Downloaded Rehras.mp3", ShadowToast.getTextOfLatestToast());

            // once downloaded, the button opens the stored copy
            a.findViewById(R.id.download).performClick();
            assertEquals(SplashScreen.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertEquals("Rehras", AppConstants.TITLE_TO_PLAY_OFFLINE);

            // Gone.mp3 gets a 404, which must produce the failure toast and leave no partial file
            // behind.
            awaitDownload(new Intent(app, DownloadTest.class).putExtra("URL_TO_DOWNLOAD", base + "Gone.mp3").putExtra("NAME_FILE", "Gone.mp3"));
            assertEquals("Download failed, please try again.", ShadowToast.getTextOfLatestToast());
            assertFalse(new File(folder, "Gone.mp3").exists());
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    private void awaitDownload(Intent intent) throws InterruptedException {
        assertEquals(DownloadTest.class.getName(), intent.getComponent().getClassName());
        DownloadTest d = Robolectric.buildActivity(DownloadTest.class, intent).setup().get();
        // Polls for at most 500 × 20 ms = 10 s. The transfer goes on while this thread sleeps, and
        // each idle runs whatever has been posted to the main looper.
        for (int i = 0; i < 500 && !d.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(d.isFinishing());
    }
}
