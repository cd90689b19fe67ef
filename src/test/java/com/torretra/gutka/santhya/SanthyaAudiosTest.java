/*
 * Checks what tapping a row in SanthyaAudios does. open() seeds three santhya files and the
 * "santhiya Added" preference, launches the activity and lays out its list. With the default
 * network, a tap hands all rows to AudioPlayerActivity through Samples with the tapped index.
 * Offline, a row with no file in the SundarGutka download folder only toasts, and a row with a
 * file starts SplashScreen.
 */
package com.torretra.gutka.santhya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.torretra.gutka.R;
import com.torretra.gutka.audio.live_kirtan.audio.AudioPlayerActivity;
import com.torretra.gutka.audio.live_kirtan.exomediademo.data.Samples;
import com.torretra.gutka.db.AppDatabase;
import com.torretra.gutka.offline.offlinePlay.Activity.SplashScreen;
import com.torretra.gutka.other.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SanthyaAudiosTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private SanthyaAudios open() {
        AppDatabase db = new AppDatabase(app, "ApplicationNew1.db", null, 5);
        for (int i = 1; i <= 3; i++) {
            SanthyaObject s = new SanthyaObject();
            // Row i is named "Santhya Ang i" with link ang i .mp3, so row index 1 holds Ang 2 and
            // ang2.mp3.
            s.setName("Santhya Ang " + i);
            s.setLink("http://127.0.0.1/ang" + i + ".mp3");
            db.insertSanthya(s);
        }
        // This is the same preference santhyaSnapshot sets after storing the list; commit() writes
        // it before the activity is built.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("santhiya Added", true).commit();
        SanthyaAudios a = Robolectric.buildActivity(SanthyaAudios.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Laying out by hand creates view holders for all three rows;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return a;
    }

    private void tap(SanthyaAudios a, int row) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    @Test
    public void listedRowStreamsWholeListFromThatRow() {
        SanthyaAudios a = open();
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        tap(a, 1);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), play.getComponent().getClassName());
        // Row 1 passes EXTRA_INDEX 1 while Samples keeps all three links in order, so item 1 is
        // ang2.mp3.
        assertEquals(1, play.getIntExtra("EXTRA_INDEX", -1));
        assertEquals(3, Samples.INSTANCE.getAudio().size());
        assertEquals("http://127.0.0.1/ang2.mp3", Samples.INSTANCE.getAudio().get(1).getMediaUrl());
    }

    @Test
    public void downloadedCopyPlaysOfflineElseNoConnectionToasts() throws Exception {
        SanthyaAudios a = open();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and no local file for row 0, nothing starts and only the toast
        // shows.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(a, 0);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Please connect to the internet.", ShadowToast.getTextOfLatestToast());

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/SundarGutka/");
        assertTrue(folder.mkdirs() || folder.isDirectory());
        // An empty file named after the row plus ".mp3" is enough; row 2 is Ang 3.
        assertTrue(new File(folder, "Santhya Ang 3.mp3").createNewFile());
        tap(a, 2);
        assertEquals(SplashScreen.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The offline title is handed over through a static field.
        assertEquals("Santhya Ang 3", AppConstants.TITLE_TO_PLAY_OFFLINE);
    }
}
