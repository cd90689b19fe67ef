/*
 * Runs the audio player screen on top of the shared PlaylistManager held by App. On create it
 * finds the views, reads the intent extras and, unless the requested URL is already playing, loads
 * the sample audio list into the manager and starts it. While resumed it registers as playlist and
 * progress listener, along with an ambient-light listener, and pulls the manager's current state
 * at once so the screen is not stale; onPause undoes all three registrations. Manager callbacks
 * drive the spinner, play/pause icon, seek bar and title, while seek-bar drags, buttons, swipes on
 * the cover area and volume keys send commands back. It also handles downloads behind a
 * storage-permission request, the ad banner, a randomly shown app card and day/night colouring.
 */
package com.torretra.gutka.audio.live_kirtan.audio

import android.Manifest
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.devbrackets.android.exomedia.util.millisToFormattedDuration
import com.devbrackets.android.playlistcore.data.MediaProgress
import com.devbrackets.android.playlistcore.data.PlaybackState
import com.devbrackets.android.playlistcore.listener.PlaylistListener
import com.devbrackets.android.playlistcore.listener.ProgressListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar
import com.torretra.gutka.R
import com.torretra.gutka.acts.MainActivity
import com.torretra.gutka.al.AutoStartPermissionUtils
import com.torretra.gutka.audio.live_kirtan.App
import com.torretra.gutka.audio.live_kirtan.exomediademo.data.MediaItem
import com.torretra.gutka.audio.live_kirtan.exomediademo.data.Samples
import com.torretra.gutka.audio.live_kirtan.exomediademo.playlist.manager.PlaylistManager
import com.torretra.gutka.db.AppDatabase
import com.torretra.gutka.offline.offlinePlay.Activity.SplashScreen
import com.torretra.gutka.offline.offlinePlay.DownloadTest
import com.torretra.gutka.other.AppConstants
import com.torretra.gutka.subscribe.Subscribe

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File

import org.json.JSONObject

/**
 * Implements both playlistcore listener interfaces so the PlaylistManager can report item, state
 * and progress changes here; each callback returns true.
 */
class AudioPlayerActivity : AppCompatActivity(), PlaylistListener<MediaItem>, ProgressListener {

    /**
     * Raised on every item change and cleared by the first progress update that carries a positive
     * duration, so the seek bar's max and the duration label are set once per item rather than on
     * every tick.
     */
    private var shouldSetDuration: Boolean = false
    lateinit var playlistManager: PlaylistManager
    private var selectedIndex: Int = 0
    var context: Context? = null
    var currentTitle: String? = null
    var title: TextView? = null
    var icon: ImageView? = null
    var back: ImageView? = null
    private lateinit var loadingBar: ProgressBar

    private lateinit var currentPositionView: TextView
    private lateinit var durationView: TextView
    private lateinit var seekBar: SeekBar
    /**
     * True while the user drags the seek bar; onProgressUpdated then leaves the bar and the
     * position label alone, so playback ticks do not fight the finger.
     */
    private var userInteracting: Boolean = false

    private lateinit var previousButton: ImageButton
    private lateinit var playPauseButton: ImageButton
    private lateinit var nextButton: ImageButton

    var currentArtwork: String? = null
    var currentMediaUrl: String? = null
    var mediaUrl: String? = null
    private lateinit var glide: RequestManager

    var currentMediaItem: MediaItem? = null

    var flagA: Boolean = false
    var flagB: Boolean = false

    /**
     * Holds the progress dialog opened when the finishItOnLoad extra is set; loadCompleted
     * dismisses it before finishing the screen.
     */
    var dialog: Dialog? = null

    var parbhaki: Typeface? = null

    var roundAnimation: Animation? = null
    var mAdView: AdView? = null

    var audioManager: AudioManager? = null
    /**
     * Mirrors the music stream volume: the seek bar writes to the stream, and the volume-key
     * handler writes the new level back into the seek bar.
     */
    var volumeSeekbar: VerticalSeekBar? = null

    var appConstants: AppConstants? = AppConstants.getInstance()
    var mainDB: AppDatabase? = null
    var x: Int = 0

    /**
     * Read once from the EXTRA_INDEX extra, with 0 when the extra or the extras bundle is missing;
     * setupPlaylistManager and startPlayback use it as the position to play.
     */
    private val selectedPosition: Int by lazy {
        intent.extras?.getInt(EXTRA_INDEX, 0) ?: 0
    }

    // Switches between day and night colours depending on the ambient light level
    private val lightSensorListener: SensorEventListener = object : SensorEventListener {
        // Readings above 10 apply day colours only when the darkMode preference is off, and
        // readings of 10 or less always apply night colours. For example, 50.0 with darkMode off
        // gives dayWale, 50.0 with darkMode on changes nothing, and 4.0 gives nighWale in both
        // cases.
        override fun onSensorChanged(event: SensorEvent) {
            if (event.sensor.type == Sensor.TYPE_LIGHT) {
                Log.e(TAG, "onSensorChanged: light: " + event.values[0])
                if (event.values[0] > 10.0f) {
                    if (!App.returnSharedPref()!!.getBoolean("darkMode", false)) {
                        dayWale()
                    }
                } else {
                    nighWale()
                }
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the status bar so the player fills the whole screen.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        mainDB = AppDatabase(
            this,
            "ApplicationNew1.db",
            null,
            5
        )
        context = this
        setContentView(R.layout.audio_player_activity)

        MobileAds.initialize(this, OnInitializationCompleteListener {
            Log.e(TAG, "onInitializationComplete: complete.")
        })

        // Runs before the other view setup so volumeSeekbar and audioManager exist before any
        // volume key reaches onKeyDown.
        volumeSeekbarCode()

        // rand lies in 0..99, and 25 of those 100 values (0, 4, …, 96) are divisible by 4, so the
        // app card is filled in on about a quarter of launches and hidden on the rest.
        val rand = (Math.random()*100).toInt()
        Log.e(TAG, "onCreate: rand is: $rand", )

        if (rand%4==0){
            getAppsLogic()
        }else{
            findViewById<ConstraintLayout>(R.id.constraintLayout13).visibility = View.GONE
        }
        mAdView = findViewById<AdView>(R.id.adView)

        val sharedPref = App.returnSharedPref()
        // Users with the proUsr preference set get no ad request at all, and the banner view is
        // removed from the layout.
        if (!sharedPref!!.getBoolean("proUsr", false)) {
            val adRequest: AdRequest = AdRequest.Builder().build()
            mAdView!!.loadAd(adRequest)
        } else {
            mAdView!!.visibility = View.GONE
        }
        // Bound to the application context, so image loads are not tied to this activity's
        // lifecycle.
        glide = Glide.with(getApplicationContext())
        // Assigned here as well as in init, setupPlaylistManager and onResume, so it is set before
        // any listener or playback call uses it.
        playlistManager = App.instance.playlistManager

        parbhaki = Typeface.createFromAsset(assets, "fonts/GurbaniAkharThick.ttf")
        // init must run after setContentView, because it looks up the views, and before gesturing
        // and the colour methods, which use views it assigns.
        init()
        gesturing()

        // Four full turns (1440 degrees) about the view's centre every 21000 ms, which is 5250 ms
        // per turn, repeated forever at constant speed.
        roundAnimation = RotateAnimation(0.0f, 1440.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        roundAnimation!!.interpolator = LinearInterpolator()
        roundAnimation!!.duration = 21000
        roundAnimation!!.setFillEnabled(true)
        roundAnimation!!.fillAfter = true
        roundAnimation!!.repeatCount = Animation.INFINITE
        roundAnimation!!.repeatMode = Animation.RESTART

        // Sets the starting colours from the stored preference; the light sensor can change them
        // later once onResume registers it.
        if (!sharedPref.getBoolean("darkMode", false)) {
            dayWale()

        } else {
            nighWale()
        }


        // Two extras can hide this button: this one and HIDE_DOWNLOAD_BUTTON, which retrieveExtras
        // checks.
        if (intent.getBooleanExtra("hideDownloaButton", false)) {
            findViewById<ImageView>(R.id.download).visibility = View.GONE
        }

        // On API 23+ the write permission is requested first; the result comes back to
        // onRequestPermissionsResult under STORAGE_CODE, which calls downloadCurrentItem() once granted.
        findViewById<ImageView>(R.id.download).setOnClickListener { v ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The grant result comes back to onRequestPermissionsResult under STORAGE_CODE,
                // which starts the download if the permission is granted.
                if (!AppConstants.isStorageGranted(context)) {

                    requestPermissions(
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ), AudioPlayerActivity.STORAGE_CODE
                    )
                } else {
                    downloadCurrentItem()
                }
            } else {
                downloadCurrentItem()
            }
        }

        appConstants = AppConstants.getInstance()

        // With this extra the screen only starts playback: a wait dialog covers it, and
        // loadCompleted closes both the dialog and the activity once the player leaves the loading
        // state.
        if(intent.getBooleanExtra("finishItOnLoad", false)){
            val progressDialog = ProgressDialog(context)
            progressDialog.setMessage("Just a moment ji...") // Setting Message
            progressDialog.show() // Display Progress Dialog
            dialog = progressDialog
        }
    }

    /**
     * Reads the stored app list. When nothing is stored, the default text is not valid JSON, so
     * parsing throws, the error is logged and the card keeps its layout defaults.
     */
    private fun getAppsLogic() {
        val sharedPreferences = App.sharedPreferences
        val myAppsJson = sharedPreferences!!.getString("appsJson", "nothingFound")
        parseJsonAndSetFields(myAppsJson)

    }
var appPackage = ""
var appNameS = ""
var appIconS = ""
var appDescriptionS = ""

    /**
     * Expects an object with an "apps" array whose entries hold appPackage, appName, appIcon and
     * appDescription, and it returns null whatever happens. Any parse error, including a missing
     * key, skips setNameIconAndDescription. With an empty array the loop never runs, and the card
     * is still filled from whatever values the fields already hold.
     */
    fun parseJsonAndSetFields(json: String?): String? {
        val mPackageManager: PackageManager = packageManager
        var jsonObject: JSONObject
        try {
            jsonObject = JSONObject(json)
            val jsonarray = jsonObject.getJSONArray("apps")
            val jsonArrayLength = jsonarray.length()
            for (i in 0 until(jsonArrayLength)) {

                // Each pass picks an entry at random, with repeats allowed. For example, with 3
                // entries there are at most 3 draws, and the first draw that picks an app not
                // installed on the device stops the loop.
                jsonObject = jsonarray.getJSONObject((0..jsonarray.length()-1).random())

                appPackage = jsonObject.getString("appPackage")
                appNameS = jsonObject.getString("appName")
                appIconS = jsonObject.getString("appIcon")
                appDescriptionS = jsonObject.getString("appDescription")
                // When every draw hits an installed app, the loop ends with the last draw's values
                // still in the fields, and those are the values shown.
                if (isPackageInstalled(appPackage,mPackageManager)){
                    continue
                }else{
                    break
                }
            }

            setNameIconAndDescription()

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "run123: json error: $e")
        }
        return null
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, which
     * becomes false. A null name fails at the !! and is not caught here.
     */
    fun isPackageInstalled(packageName: String?, packageManager: PackageManager): Boolean {
        return try {
            packageManager.getApplicationInfo(packageName!!, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Shows the chosen app's icon, name and description, and a tap on the card opens that package
     * on the store through AppConstants.
     */
    fun setNameIconAndDescription(){
        Glide.with(context!!)
            .load(appIconS)
            .into(findViewById<CircleImageView>(R.id.image13))

        findViewById<TextView>(R.id.title13).setText(appNameS)
        findViewById<TextView>(R.id.desciption13).setText(appDescriptionS)

        findViewById<ConstraintLayout>(R.id.constraintLayout13).setOnClickListener{
            AppConstants.packageOnPlayStore(applicationContext, appPackage)
        }
    }

    /**
     * Plays the file offline if it is already in the app's folder under public Downloads, and
     * otherwise hands the current item to the DownloadTest screen. The existence check uses the
     * title view's text and the download uses currentMediaItem's title; onPlaylistItemChanged sets
     * both from the same item.
     */
    private fun downloadCurrentItem() {
        val downloadedPath = Environment
                .getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).toString() + "/SundarGutka/" + "/" + title!!.text + ".mp3"
        val downloaded = File(downloadedPath)

        if (downloaded.exists()) {
            // SplashScreen is given nothing through the intent; the title to play goes through
            // this shared AppConstants field instead.
            AppConstants.TITLE_TO_PLAY_OFFLINE = title!!.text.toString()
            startActivity(
                    Intent(context, SplashScreen::class.java))
        } else {

            val folderPath = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/SundarGutka/"
            val folder = File(folderPath)
            if (!folder.exists()) {
                folder.mkdirs()

                Toast.makeText(context, "Directory made.", Toast.LENGTH_SHORT).show()
            }

            // Stored in the companion so the download screen can find the target folder without it
            // being passed in the intent.
            ENVIRONMENT_PATH = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/SundarGutka/"
            val intent = Intent(context, DownloadTest::class.java)
            // currentMediaItem must be non-null here, or the !! throws; it is set by
            // onPlaylistItemChanged and by retrieveExtras.
            val ragi_image = currentMediaItem!!.artworkUrl
            intent.putExtra("URL_TO_DOWNLOAD", currentMediaItem!!.mediaUrl)
            intent.putExtra("NAME_FILE", currentMediaItem!!.title + ".mp3")
            intent.putExtra("ragi_image", ragi_image)
            startActivity(intent)
        }
    }

    /**
     * Undoes every registration from onResume, so no callbacks reach a screen that is not in the
     * foreground.
     */
    override fun onPause() {
        super.onPause()

        playlistManager.unRegisterPlaylistListener(this)
        playlistManager.unRegisterProgressListener(this)
        (getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(lightSensorListener)

    }

    override fun onResume() {
        super.onResume()

        //Retrieves the PlaylistManager
        playlistManager = App.instance.playlistManager

        //Binds or re-binds the components to the PlaylistManager
        playlistManager.registerPlaylistListener(this)
        playlistManager.registerProgressListener(this)
        // The listener only receives readings while the activity is resumed, because onPause
        // unregisters it.
        val sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager.registerListener(lightSensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_NORMAL)

        //Forces the state to refresh
        updateCurrentPlaybackInformation()

        // A "ps" preference longer than 10 characters hides the cover area, which also carries the
        // swipe gestures. finish clears the value, so it is checked afresh on each resume.
        val mediaShlokJaratana = App.returnSharedPref()!!.getString("ps", null)
        if (mediaShlokJaratana != null) {
            if (mediaShlokJaratana.length > 10) {
                findViewById<LinearLayout>(R.id.cdLayout).visibility = View.GONE
            }
        }
    }

    /**
     * Reached both from the manager and from updateCurrentPlaybackInformation on resume. Only
     * Resources.NotFoundException is caught; a null currentItem throws a NullPointerException at
     * the title line, which propagates.
     */
    override fun onPlaylistItemChanged(currentItem: MediaItem?, hasNext: Boolean, hasPrevious: Boolean): Boolean {
        try {
            // Arms the one-time duration update for the new item; see onProgressUpdated.
            shouldSetDuration = true

            currentMediaItem = currentItem
            nextButton.isEnabled = hasNext
            previousButton.isEnabled = hasPrevious

            try {
                // A failed image load only shows a toast, and the rest of the title and button
                // update still runs.
                glide.load(currentItem!!.artworkUrl)
                    .into(icon!!)

            } catch (er: Exception) {
                er.printStackTrace()
                Log.e(TAG, "onPlaylistItemChanged: no image found error: $er")
                Toast.makeText(context, "Some Error occured.", Toast.LENGTH_SHORT).show()
            }

            title!!.text = currentItem!!.title
            currentTitle = currentItem.title
            currentArtwork = currentItem.artworkUrl
            currentMediaUrl = currentItem.mediaUrl


            // Buttons are hidden rather than only disabled, so the first and last items show no
            // inactive arrow.
            if (!hasNext) {
                nextButton.visibility = View.GONE
            } else {
                nextButton.visibility = View.VISIBLE
            }

            if (!hasPrevious) {
                previousButton.visibility = View.GONE
            } else {
                previousButton.visibility = View.VISIBLE
            }

            return true
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
            Toast.makeText(context, "Error: $e", Toast.LENGTH_SHORT).show()
            Log.e(TAG, "onPlaylistItemChanged: error due to: $e")
            finish()

            return true
        }

    }


    override fun onPlaybackStateChanged(currentState: PlaybackState): Boolean {

        /*
         * NOTE: For the sake of simplicity we are adding the handling of
         *       the state inline, however you could pass this off to
         *       another component.
         */
        when (currentState) {
            // Any stop, whether from the Stop button, the upward swipe or the notification, closes
            // the player screen.
            PlaybackState.STOPPED -> finish()
            // Each loading-type state swaps the play/pause button for the spinner; PLAYING or
            // PAUSED swaps them back and sets the matching icon.
            PlaybackState.RETRIEVING, PlaybackState.PREPARING, PlaybackState.SEEKING ->
                // Means that we are now loading the media
                restartLoading()
            PlaybackState.PLAYING ->
                // Means the audio is playing.  This is used to update the
                // UI so that the Pause icon is shown.
                doneLoading(true)
            PlaybackState.PAUSED ->
                // Means the audio is paused.  This is used to update the
                // UI so that the Play icon is shown.
                doneLoading(false)
            else -> {
            }
        }

        return true
    }

    /**
     * The secondary progress shows the buffered part. For example, a duration of 200000 ms with a
     * buffered fraction of 0.5 gives 100000, while position 30000 ms sets the main progress and
     * the label.
     */
    override fun onProgressUpdated(progress: MediaProgress): Boolean {
        if (shouldSetDuration && progress.duration > 0) {
            shouldSetDuration = false
            setDuration(progress.duration)
        }

        if (!userInteracting) {
            // Both values are in milliseconds, the same unit setDuration uses for seekBar.max, so
            // they line up on the bar.
            seekBar.secondaryProgress = (progress.duration * progress.bufferPercentFloat).toInt()
            seekBar.progress = progress.position.toInt()

            currentPositionView.text = progress.position.millisToFormattedDuration()
        }

        return true
    }

    /**
     * Replays the manager's latest item, state and progress through the normal callbacks, because
     * registering a listener in onResume does not by itself bring the screen up to date.
     */
    private fun updateCurrentPlaybackInformation() {
        //Retrieves the most recent item change
        val currentItemChange = playlistManager.currentItemChange
        if (currentItemChange != null) {
            onPlaylistItemChanged(currentItemChange.currentItem, currentItemChange.hasNext, currentItemChange.hasPrevious)
        }

        //Retrieves the most recent playback state
        if (playlistManager.currentPlaybackState != PlaybackState.STOPPED) {
            // STOPPED is skipped here, because passing it on would make onPlaybackStateChanged
            // finish the screen as soon as it resumes.
            onPlaybackStateChanged(playlistManager.currentPlaybackState)
        }

        //Retrieves the most recent progress information
        playlistManager.currentProgress?.let { onProgressUpdated(it) }
    }


    /**
     * Reads the position saved under a key built from a fixed prefix plus the current item's
     * title, and seeks there only when the saved value is above 13 ms. A missing key gives 0, so
     * nothing happens; any failure only shows a toast.
     */
    private fun resumeFromLastPoint() {
        try {
            val StringForResuming = "positinoAudioToPlayFromifUserPresStop" + playlistManager.currentItem!!.title

            val sharedPref = App.returnSharedPref()
            val positionAudioToPlayFromifUserPresStopTemp = sharedPref!!.getLong(StringForResuming, 0)
            if (positionAudioToPlayFromifUserPresStopTemp > 13) {
                playlistManager.invokeSeekEnded(positionAudioToPlayFromifUserPresStopTemp)
                appConstants!!.centralToast(this, "Loaded from last stopped position.")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "Error od : $e", Toast.LENGTH_SHORT).show()
            Log.e(TAG, "resumeFromLastPoint: error due to : $e")
        }
    }


    /**
     * intent.extras!! throws when the activity is started with no extras at all, so callers must
     * pass at least one.
     */
    private fun retrieveExtras() {
        //Retrieves the extras
        val extras = intent.extras!!

        //Sets the selected index
        selectedIndex = extras.getInt(EXTRA_INDEX, 0)

        val isToHideDownloadButton = extras.getBoolean(HIDE_DOWNLOAD_BUTTON, false)
        if (isToHideDownloadButton) {
            findViewById<ImageView>(R.id.download).visibility = View.GONE
        }
        //Sets the initial title
        title!!.text = extras.getString(EXTRA_TITLE)
        glide.load(extras.getString(EXTRA_URL_IMAGE))
                .into(icon!!)

        // Defaults to an empty string when AUDIO_URL is absent, so init compares against that
        // rather than against null.
        mediaUrl = extras.getString(AUDIO_URL,"")

        try {
            currentMediaItem = playlistManager.currentItem
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * The order is required: retrieveViews assigns the lateinit views, setupListeners attaches to
     * them, and retrieveExtras writes into them.
     */
    private fun init() {
        retrieveViews()
        setupListeners()
        retrieveExtras()

        playlistManager = App.instance.playlistManager
        if (mediaUrl != null) {
            Log.e(TAG, "init: media Url picho milya: $mediaUrl")
        }
        // Playback is left untouched only when the manager already holds an item with the same URL
        // and is playing it. Any other case, including no current item, goes through
        // setupPlaylistManager and startPlayback.
        if (playlistManager.currentItem != null) {
            if (playlistManager.currentItem?.mediaUrl.equals(mediaUrl, ignoreCase = false)) {
                if (playlistManager.currentPlaybackState != PlaybackState.PLAYING) {
                    startPlayback(setupPlaylistManager())
                }
            }else{
                startPlayback(setupPlaylistManager())
            }
        }else{
            startPlayback(setupPlaylistManager())
        }

        // With one sample or none there is nothing to step to, so both arrows are hidden.
        // onPlaylistItemChanged can still change their visibility later from hasNext and
        // hasPrevious.
        if (Samples.audio.size <= 1) {
            previousButton.visibility = View.GONE
            nextButton.visibility = View.GONE
        }
    }

    /**
     * Called for PLAYING and PAUSED; the spinner is hidden first, then the button shows pause
     * while playing and play while paused.
     */
    private fun doneLoading(isPlaying: Boolean) {
        loadCompleted()

        updatePlayPauseImage(isPlaying)
    }

    private fun updatePlayPauseImage(isPlaying: Boolean) {
        //Sets the play/pause button image
        var imageRes = R.drawable.playlistcore_ic_pause_black

        if (!isPlaying) {
            imageRes = R.drawable.playlistcore_ic_play_arrow_black
        }

        playPauseButton.setImageResource(imageRes)
    }

    fun loadCompleted() {
        playPauseButton.visibility = View.VISIBLE
        loadingBar.visibility = View.GONE

//      close the screen once loading is done when requested by the caller
        if(intent.getBooleanExtra("finishItOnLoad", false)){
            // Dismissing the dialog before finish keeps it from outliving the activity's window.
            dialog?.dismiss()
            finish()
        }
    }

    fun restartLoading() {
        playPauseButton.visibility = View.GONE
        loadingBar.visibility = View.VISIBLE
    }

    /**
     * Converting the Long to Int limits the bar to about 24.8 days of milliseconds, which is far
     * beyond any track.
     */
    private fun setDuration(duration: Long) {
        seekBar.max = duration.toInt()
        durationView.text = duration.millisToFormattedDuration()
    }

    /**
     * Returns false and leaves the queue alone when the manager's id already equals PLAYLIST_ID,
     * meaning this list was loaded earlier. Otherwise it loads every sample as a MediaItem,
     * selects selectedPosition, tags the manager with the id and returns true, which forces
     * startPlayback to play.
     */
    private fun setupPlaylistManager(): Boolean {
        //Retrieves and sets up the playlist manager appropriately
        playlistManager = (applicationContext as App).playlistManager

        if (playlistManager.id == PLAYLIST_ID.toLong()) {

            return false
        }


        val mediaItems =
            Samples.audio.map { sample -> MediaItem(sample, true) }

        playlistManager.setParameters(mediaItems, selectedPosition)
        playlistManager.id = PLAYLIST_ID.toLong()

        return true
    }

    private fun retrieveViews() {

        loadingBar = findViewById(R.id.audio_player_loading)
        title = findViewById<TextView>(R.id.title)
        icon = findViewById<ImageView>(R.id.icon)
        back = findViewById<ImageView>(R.id.back)

        currentPositionView = findViewById(R.id.audio_player_position)
        durationView = findViewById(R.id.audio_player_duration)
        seekBar = findViewById(R.id.audio_player_seek)

        previousButton = findViewById(R.id.audio_player_previous)
        playPauseButton = findViewById(R.id.audio_player_play_pause)
        nextButton = findViewById(R.id.audio_player_next)
    }

    private fun setupListeners() {
        //Registers for callbacks to update the UI and retrieve information about the currently playing item
        seekBar.setOnSeekBarChangeListener(SeekBarChanged())

        previousButton.setOnClickListener { playlistManager.invokePrevious() }
        playPauseButton.setOnClickListener { playlistManager.invokePausePlay() }
        nextButton.setOnClickListener { playlistManager.invokeNext() }
        back!!.setOnClickListener { finish() }
    }

    /**
     * When forceStart is false, playback restarts only if the manager is on a different position.
     * For example, with the list already loaded, position 2 and selectedPosition 2, nothing
     * happens; with selectedPosition 5 it jumps to 5 and plays from 0 ms, not paused.
     */
    private fun startPlayback(forceStart: Boolean) {
        if (forceStart || playlistManager.currentPosition != selectedPosition) {
            playlistManager.currentPosition = selectedPosition

            playlistManager.play(0, false)
        }
    }


    /**
     * Takes a View so it can be bound to a click in the layout. If the manager then reports
     * STOPPED, onPlaybackStateChanged closes the screen.
     */
    fun Stop(view: View?) {
        playlistManager.invokeStop()
    }

    fun noAds(view: View?) {
        startActivity(Intent(context, Subscribe::class.java))
    }

    fun openAlarm(view: View?) {
        editOrSetAlarm()

    }

    private fun editOrSetAlarm(){
    }

    /**
     * Opens the system app-details screen for the fixed package URI in the intent, then the
     * device's auto-start screen if AutoStartPermissionUtils reports one. NEW_TASK lets the
     * settings screen start as its own task.
     */
    fun BatteryOptimization(context: Context?) {
        //Battery Optimisation
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:sundar_gutka.centra.com.sundar_gutka")
        )
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)

        //AutoStart
        if (AutoStartPermissionUtils.isEnablePermissionActivity(this)) {
            AutoStartPermissionUtils.openPermissionActivity(this)
        }
    }

    /**
     * Applies the light theme: a gradient background, black icons and text, and a dark tint on the
     * seek bar. Any failure, such as a view missing from the layout, is printed and the rest of
     * the colouring is skipped.
     */
    fun dayWale() {
        try {
            findViewById<FrameLayout>(R.id.frameMain).background = resources.getDrawable(R.drawable.round_borders_grad)
            back!!.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_IN)
            back!!.background = resources.getDrawable(R.drawable.round_borders_button_black)
            title!!.setTextColor(resources.getColor(R.color.black))
            currentPositionView.setTextColor(resources.getColor(R.color.black))
            durationView.setTextColor(resources.getColor(R.color.black))
            seekBar.progressDrawable.setColorFilter(Color.parseColor("#1f0e01"), PorterDuff.Mode.SRC_IN)
            seekBar.thumb.setColorFilter(Color.parseColor("#1f0e01"), PorterDuff.Mode.SRC_IN)
            findViewById<ImageView>(R.id.download).setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_IN)
            findViewById<ImageView>(R.id.like).setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_IN)
            findViewById<ImageView>(R.id.like).background = resources.getDrawable(R.drawable.round_borders_button_black)
            findViewById<ImageView>(R.id.download).background = resources.getDrawable(R.drawable.round_borders_button_black)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Applies the dark theme: a black background with white icons, text and seek bar. The like and
     * download backgrounds are set twice, and the white-bordered drawable set last is the one that
     * stays.
     */
    fun nighWale() {
        try {
            findViewById<FrameLayout>(R.id.frameMain).setBackgroundColor(resources.getColor(R.color.black))
            back!!.setColorFilter(resources.getColor(R.color.white), PorterDuff.Mode.SRC_IN)
            back!!.background = resources.getDrawable(R.drawable.round_borders_button_white)
            title!!.setTextColor(resources.getColor(R.color.white))
            currentPositionView.setTextColor(resources.getColor(R.color.white))
            durationView.setTextColor(resources.getColor(R.color.white))
            seekBar.progressDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            seekBar.thumb.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            findViewById<ImageView>(R.id.like).setColorFilter(resources.getColor(R.color.white), PorterDuff.Mode.SRC_IN)
            findViewById<ImageView>(R.id.like).background = resources.getDrawable(R.drawable.round_borders_button_black)
            findViewById<ImageView>(R.id.download).setColorFilter(resources.getColor(R.color.white), PorterDuff.Mode.SRC_IN)
            findViewById<ImageView>(R.id.download).background = resources.getDrawable(R.drawable.round_borders_button_black)
            findViewById<ImageView>(R.id.like).background = resources.getDrawable(R.drawable.round_borders_button_white)
            findViewById<ImageView>(R.id.download).background = resources.getDrawable(R.drawable.round_borders_button_white)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Turns swipes on the cover area into playlist commands. Horizontal checks come first, so a
     * diagonal swipe that passes both a horizontal and a vertical test counts as horizontal.
     */
    fun gesturing() {

        findViewById<LinearLayout>(R.id.cdLayout).setOnTouchListener(object : View.OnTouchListener {
            var flingDetector
                    : GestureDetector = GestureDetector(
                applicationContext,
                object : GestureDetector.SimpleOnGestureListener() {
                    // Thresholds are in pixels and in pixels per second, the units GestureDetector
                    // gives for positions and fling velocity.
                    val minFlingDistance = 120
                    val minFlingVelocity = 200
                    override fun onFling(
                        firstEvent: MotionEvent,
                        lastEvent: MotionEvent,
                        velocityX: Float,
                        velocityY: Float
                    ): Boolean {
                        // For example, a swipe from x=400 to x=250 at a velocity of -900 moves 150
                        // > 120 leftward at |−900| > 200, so it skips to the next item; the same
                        // path reversed goes to the previous item.
                        if (firstEvent.x - lastEvent.x > minFlingDistance && Math.abs(velocityX) > minFlingVelocity) {
                         playlistManager.invokeNext()
                         return false
                    } else if (lastEvent.x - firstEvent.x > minFlingDistance && Math.abs(velocityX) > minFlingVelocity) {
                         playlistManager.invokePrevious()
                         return false
                    } else if (firstEvent.y - lastEvent.y > minFlingDistance && Math.abs(velocityY) > minFlingVelocity) {
                         // An upward swipe stops playback and closes the screen.
                         playlistManager.invokeStop()
                         finish()
                         return false
                    }else if (lastEvent.y - firstEvent.y > minFlingDistance && Math.abs(velocityY) > minFlingVelocity) {
                        //show home screen if swipe from bottom
                        val intent = Intent(Intent.ACTION_MAIN)
                        // A downward swipe sends the user to the home screen and puts this task in
                        // the background without stopping playback.
                        intent.addCategory(Intent.CATEGORY_HOME)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        moveTaskToBack(true)
                    }
                    return false
                }
            })

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Returning true claims the whole touch stream, which the detector needs: without
                // the down event it never sees a fling.
                flingDetector.onTouchEvent(event)
                return true
            }
        })
    }


    /**
     * Clears the "ps" preference on every close, so the next resume shows the cover area again.
     */
    override fun finish() {
        super.finish()
        App.returnEditor()!!.putString("ps", null).apply()

    }

    /**
     * Only STORAGE_CODE results are handled here; any other request code goes to the superclass.
     */
    public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == STORAGE_CODE) {
            if (grantResults.isEmpty()) {
                // The request was interrupted, nothing was granted or denied
                return
            }
            // Only the first result is checked, because the request asks for a single permission.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadCurrentItem()
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                //permission was denied, show error message

                Toast.makeText(context, "You need to grant the storage permission for downloading.", Toast.LENGTH_SHORT).show()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // A false rationale after a denial means the system will not show the request
                    // again, so the user is sent to app settings. Otherwise the request is made
                    // once more.
                    val showRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    if (!showRationale) {
                        showPopDialog()
                    } else {

                        requestPermissions(
                            arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ), AudioPlayerActivity.STORAGE_CODE
                        )
                    }
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }


    /**
     * Only the positive button does anything: it opens this app's settings page.
     */
    private fun showPopDialog() {
        AlertDialog.Builder(this)
                .setMessage("Please enable storage permission to continue")
                .setCancelable(true)
                .setPositiveButton(getString(R.string.ok), DialogInterface.OnClickListener { dialog, id -> openSettings() })
                .setNegativeButton(getString(R.string.no), null)
                .show()
    }

    /**
     * NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and the
     * recents list once the user leaves it.
     */
    fun openSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:" + packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        startActivity(intent)
    }

    /**
     * Sends the seek only when the finger is lifted; while dragging, only the position label
     * follows the thumb.
     */
    private inner class SeekBarChanged : SeekBar.OnSeekBarChangeListener {
        //Update the SeekBar Position
        private var seekPosition = -1

        /**
         * Changes made by code, as in onProgressUpdated, are ignored, so only user drags change
         * the pending position.
         */
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (!fromUser) {
                return
            }

            seekPosition = progress
            currentPositionView.text = progress.toLong().millisToFormattedDuration()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            userInteracting = true

            //We don't modify the player track duration until the user actually releases the SeekBar
            seekPosition = seekBar.progress

            // Tells the manager a seek is under way before the final position is known.
            playlistManager.invokeSeekStarted()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            userInteracting = false
            // Commits the last dragged position, or the starting one if the thumb never moved,
            // then resets the pending value to -1.
            playlistManager.invokeSeekEnded(seekPosition.toLong())

            seekPosition = -1
        }
    }

    /**
     * The bar's range is the music stream's own range, so bar progress maps directly to volume
     * steps.
     */
    private fun volumeSeekbarCode() {
        volumeSeekbar = findViewById<VerticalSeekBar>(R.id.volumeSeekbar)
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        volumeSeekbar!!.max = audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        volumeSeekbar!!.progress = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        volumeSeekbar!!.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Runs for every progress change, including those set from onKeyDown; those only
                // reapply the level that was just read.
                audioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                Log.e(TAG, "onStartTrackingTouch: running.", )
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                Log.e(TAG, "onStopTrackingTouch: called.", )
            }
        })

    }


    /**
     * Volume keys change the music stream, with the system volume UI and a click sound, and then
     * move the on-screen bar to match. Returning true stops the default key handling from running
     * as well; other keys go to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {

                audioManager!!.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_PLAY_SOUND
                )
                val currentVolueLevel = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
                Log.e(TAG, "onKeyDown: currentVolueLevel: $currentVolueLevel")
                volumeSeekbar!!.progress = currentVolueLevel
                return true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                audioManager!!.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_PLAY_SOUND
                )
                val currentVolueLevel = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
                volumeSeekbar!!.progress = currentVolueLevel
                return true
            }

            else -> return super.onKeyDown(keyCode, event)
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        Log.e(TAG, "onKeyUp: working...a$keyCode", )
    return super.onKeyUp(keyCode, event)
    }

    /**
     * The superclass call closes the screen first. When it was opened from an alarm, MainActivity
     * is started so the user does not fall out of the app.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if(intent.getBooleanExtra("fromAlarm", false)){
            //if opened from the alarm then take to mainActivity on back btn.
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }


    /**
     * Aims the intent at a known auto-start settings screen for a few device manufacturers,
     * matched by name without regard to case. On other devices the intent has no target.
     */
    private fun addAutoStartup() {
        try {
            val intent = Intent()
            val manufacturer = Build.MANUFACTURER
            if ("xiaomi".equals(manufacturer, ignoreCase = true)) {
                intent.component = ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
            } else if ("oppo".equals(manufacturer, ignoreCase = true)) {
                intent.component = ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity")
            } else if ("vivo".equals(manufacturer, ignoreCase = true)) {
                intent.component = ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")
            } else if ("Letv".equals(manufacturer, ignoreCase = true)) {
                intent.component = ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity")
            } else if ("Honor".equals(manufacturer, ignoreCase = true)) {
                intent.component = ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity")
            }
            // The screen is launched only if it resolves on this device, so a missing screen does
            // nothing instead of throwing; other errors are logged.
            val list1 = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            if (list1.size > 0) {
                startActivity(intent)
            }
        } catch (e: Exception) {
            Log.e("exc", e.toString())
        }
    }

    /**
     * The dialog can only be closed with its OK button. The preference flag is written as soon as
     * the dialog is shown.
     */
    private fun showAccessibilityMsg() {
        val dialog = android.app.AlertDialog.Builder(
            this,
            R.style.AlertDialog
        ).create()
        dialog.setMessage("For offline playing of audios, you need to allow the storage permission.")
        dialog.setCancelable(false)

        dialog.setButton(
            DialogInterface.BUTTON_NEUTRAL,
            "OK"
        ) { dialog, which -> dialog.dismiss() }

        dialog.show()
        App.returnEditor()!!
            .putBoolean(AppConstants.getDasta_audios_da(), true)
            .apply()

    }


    /**
     * Opens the store page at the fixed address through ACTION_VIEW, in whatever app handles it.
     */
    fun openGurbani(v: View){
        val rateIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=gurbaniworldorg.centra.com.gurbaniworld2&hl=en_IN&gl=US"))
        startActivity(rateIntent)
    }

    companion object {
        private const val TAG = "AudioPlayerActivity"

        /**
         * Intent extra keys used by retrieveExtras and the selectedPosition delegate; callers must
         * pass values under these exact strings.
         */
        const val AUDIO_URL = "URLOFAUDIOCURRENT_TO_PLAY"

        const val EXTRA_INDEX = "EXTRA_INDEX"
        const val EXTRA_TITLE = "TITLE_OF_SHABAD"
        const val EXTRA_URL_IMAGE = "URL"
        const val HIDE_DOWNLOAD_BUTTON = "isToshowDownloadButton"

        /**
         * Tag stored as the manager's id by setupPlaylistManager and checked on later launches to
         * tell whether the sample list is already loaded.
         */
        const val PLAYLIST_ID = 4

        //Intent Code
        private const val STORAGE_CODE = 1011

        /**
         * Written by downloadCurrentItem just before it opens the download screen; it stays null
         * until the first download starts.
         */
        var ENVIRONMENT_PATH: String? = null

    }



}
