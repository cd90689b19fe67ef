/*
 * Holds one shared instance for the helper methods, and static fields that one screen sets and
 * another reads, with no locking, so they are used from the main thread. The helpers wrap the
 * connectivity service, a centered toast, analytics events, the storage permission check and the
 * store link.
 */
package com.torretra.gutka.other;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.torretra.gutka.audio.live_kirtan.AppKt;

/**
 * Values and helpers shared across screens. The static Strings carry a selection from one screen
 * to the next.
 */
public class AppConstants {

    /**
     * Created when the class loads; getInstance always returns this same object.
     */
    public static AppConstants instance = new AppConstants();

    /**
     * Added to the base Punjabi text size of 23.
     */
    public static int FONTER = 0;
    /**
     * Set before SplashScreen starts; names the downloaded file, without .mp3, that the player
     * opens at.
     */
    public static String TITLE_TO_PLAY_OFFLINE;
    /**
     * Set together with TUKK and TITLE_SIMRANA by the pankti long press, for the counter to read.
     */
    public static String LANG_TYPE;
    public static String TUKK;
    public static String TITLE_SIMRANA;

    public static AppConstants getInstance() {
        return instance;
    }

    public boolean checkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null with no network, which counts as not connected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public void centralToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void sendAnalytics(String event, Bundle bundle) {
        // Forwards to the analytics object held in the app's Kotlin file.
        AppKt.getFirebaseAnalytics().logEvent(event, bundle);
    }

    /**
     * The santhya list as a JSON array of name and link. Each link starts with the placeholder
     * $DYMAMIC_DOMAIN, which santhyaSnapshot replaces with the base URL.
     */
    public static String santhya() {
        return "["
                + "{\"name\":\"Santhya Ang 1\",\"link\":\"$DYMAMIC_DOMAINsanthya_ang_1.mp3\"},"
                + "{\"name\":\"Santhya Ang 2\",\"link\":\"$DYMAMIC_DOMAINsanthya_ang_2.mp3\"},"
                + "{\"name\":\"Santhya Ang 3\",\"link\":\"$DYMAMIC_DOMAINsanthya_ang_3.mp3\"}"
                + "]";
    }

    public static boolean isStorageGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens the store page of the package, or its web page when no store app is installed.
     */
    public static void packageOnPlayStore(Context context, String pkg) {
        try {
            // The market scheme opens the store app; if no activity handles it, the https page
            // opens instead, and NEW_TASK lets any context call this.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Preference key recording that the storage message has been shown.
     */
    public static String getDasta_audios_da() {
        return "dasta_audios_da";
    }
}
