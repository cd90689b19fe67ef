/*
 * Sets up app-wide services when the process starts: Firebase analytics goes into a top-level
 * variable, and OneSignal push is initialized with verbose logging. The default SharedPreferences
 * and one shared editor are then cached in companion fields for static access. Anything that reads
 * those fields or `instance` depends on onCreate having run first.
 */
package com.torretra.gutka.audio.live_kirtan

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.onesignal.OneSignal
import com.torretra.gutka.audio.live_kirtan.exomediademo.playlist.manager.PlaylistManager

var firebaseAnalytics: FirebaseAnalytics? = null

class App : Application() {
    var TAG = "App"

    /**
     * Built on first access, so the playlist manager exists only once something asks for it, and
     * is then reused for the app's lifetime.
     */
    val playlistManager: PlaylistManager by lazy { PlaylistManager(this) }
    private val ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID"

    override fun onCreate() {
        super.onCreate()
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // Logging set to help debug issues
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)

        // OneSignal Initialization
        OneSignal.initWithContext(this)
        OneSignal.setAppId(ONESIGNAL_APP_ID)

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // One editor is created here and shared by all callers; each caller must still apply or
        // commit its own changes.
        editor = sharedPreferences!!.edit()

        application = this
        sInstance = this
    }

    companion object {

        var application: App? = null

        var sharedPreferences: SharedPreferences? = null
        var editor: SharedPreferences.Editor? = null

        @JvmStatic
        fun returnSharedPref(): SharedPreferences? {
            return sharedPreferences
        }

        @JvmStatic
        fun returnEditor(): SharedPreferences.Editor? {
            return editor
        }

        private lateinit var sInstance: App

        /**
         * Reading this before onCreate has run throws UninitializedPropertyAccessException,
         * because sInstance is lateinit.
         */
        val instance: App
            get() = sInstance
    }
}
