/*
 * Launches santhyaSnapshot with the network faked on and then off, and checks what it leaves
 * behind. Online it must store a non-empty santhya list whose links are well-formed https URLs on
 * one host, set the "santhiya Added" preference, start SanthyaAudios and finish. Offline it must
 * show a message dialog, finish once OK is pressed and store nothing.
 */
package com.torretra.gutka.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.torretra.gutka.audio.live_kirtan.App;
import com.torretra.gutka.db.AppDatabase;
import com.torretra.gutka.santhya.SanthyaAudios;
import com.torretra.gutka.santhya.SanthyaObject;
import com.torretra.gutka.santhya.santhyaSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URI;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppConstantsTest {

    /**
     * A null active network means offline; the assertion also ties AppConstants.checkConnection to
     * each faked state.
     */
    private void setConnected(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        assertEquals(connected, AppConstants.getInstance().checkConnection(app));
    }

    /**
     * Reads what the activity stored, through a new AppDatabase on the shared file.
     */
    private List<SanthyaObject> stored() {
        return new AppDatabase(RuntimeEnvironment.getApplication(), "ApplicationNew1.db", null, 5)
                .getAllSanthyaFiles();
    }

    @Test
    public void onlineSnapshotStoresSanthyaListWithRealLinks() throws Exception {
        setConnected(true);
        // setup() runs create through resume, so all launch work is done when get() returns.
        santhyaSnapshot activity = Robolectric.buildActivity(santhyaSnapshot.class).setup().get();

        List<SanthyaObject> files = stored();
        assertTrue(files.size() > 0);
        for (SanthyaObject s : files) {
            assertFalse(s.getName().isEmpty());
            assertTrue(s.getLink(), s.getLink().startsWith("https://www.shabads.live/"));
            // Throws if the link is malformed or not absolute.
            new URI(s.getLink()).toURL();
        }
        assertTrue(App.returnSharedPref().getBoolean("santhiya Added", false));
        assertEquals(SanthyaAudios.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineSnapshotShowsDialogAndStoresNothing() {
        setConnected(false);
        santhyaSnapshot activity = Robolectric.buildActivity(santhyaSnapshot.class).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please connect to the internet.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's click is delivered as a message on the main looper, so the looper must be
        // idled before finishing can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(stored().isEmpty());
    }
}
