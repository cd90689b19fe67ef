/*
 * Shows a PDF bundled in the app's assets and, while the app-wide playlist manager is playing, a
 * small player bar with a seek bar, position and duration labels and spinning artwork. onResume
 * registers this activity with the manager for playlist and progress callbacks only while audio is
 * playing, then replays the manager's cached state so the bar fills in at once. onPause removes
 * both listeners. Progress callbacks move the seek bar unless the user is dragging it, and a drag
 * is reported back to the manager as a seek. audioPlay stops the manager, replaces the shared
 * sample list with one track and opens the full player on it.
 */
package com.torretra.gutka.acts

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.devbrackets.android.exomedia.util.millisToFormattedDuration
import com.devbrackets.android.playlistcore.data.MediaProgress
import com.devbrackets.android.playlistcore.data.PlaybackState
import com.devbrackets.android.playlistcore.listener.PlaylistListener
import com.devbrackets.android.playlistcore.listener.ProgressListener
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.link.DefaultLinkHandler
import com.torretra.gutka.R
import com.torretra.gutka.audio.live_kirtan.App
import com.torretra.gutka.audio.live_kirtan.audio.AudioPlayerActivity
import com.torretra.gutka.audio.live_kirtan.exomediademo.data.MediaItem
import com.torretra.gutka.audio.live_kirtan.exomediademo.data.Samples
import com.torretra.gutka.audio.live_kirtan.exomediademo.playlist.manager.PlaylistManager
import com.torretra.gutka.other.AppConstants
import com.torretra.gutka.pojos.TextObject

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.Calendar

import nl.joery.animatedbottombar.AnimatedBottomBar

class PdfNitnem : AppCompatActivity(), PlaylistListener<MediaItem>, ProgressListener {
    private lateinit var playlistManager: PlaylistManager
    var TAG = "PdfNitnem"
    var opens: Int = 1
    /**
     * True from the start of a seek bar drag until it is released; while it is true,
     * onProgressUpdated leaves the bar and position label alone so playback updates do not fight
     * the drag.
     */
    private var userInteracting = false
    /**
     * Set by onPlaylistItemChanged and cleared by the first progress update that carries a
     * positive duration, so the seek bar's max and duration label are written once per item.
     */
    private var shouldSetDuration = false
    /**
     * Title given to the track that audioPlay queues; onResume compares the current item's title
     * with it to decide whether to build the spin animation.
     */
    val NITNEM_TITLE: String = "ਗਿਆਨੀ ਸੁਖਵਿੰਦਰ ਸਿੰਘ ਜੀ ਵਿਦਿਆਰਥੀ ਦਮਦਮੀ ਟਕਸਾਲ ਜਥਾ ਭਿੰਡਰਾਂ"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        setContentView(R.layout.activity_pdf_nitnem)
        title = "ਨਿਤਨੇਮ ਟਕਸਾਲੀ ਗੁਟਕਾ"
        // Assigned before the analytics block below, which dereferences it with !!.
        appConstants = AppConstants.getInstance()
        // A SeekBar holds one change listener, so the fresh instance that onResume sets while
        // playing replaces this one.
        setupListeners()
        val pdfView = findViewById<PDFView>(R.id.pdfView)
        // The link handler is bound to the same view, so links inside the document are handled by
        // this viewer.
        pdfView.fromAsset("nitnem.pdf")
            .linkHandler(DefaultLinkHandler(findViewById<PDFView>(R.id.pdfView)))
            .load()

        findViewById<TextView>(R.id.stop).setOnClickListener {
            stopAudioPlaying()
        }
        // Any failure in building or sending the analytics event is only logged, so the screen
        // still opens.
        try {
            val bundle = Bundle()
            val c = Calendar.getInstance()
            val sdf = SimpleDateFormat("yyyy_MM_dd_HH_mm")
            val resultdate = c.time
            // The value is "time_" followed by year, month, day, hour and minute joined by
            // underscores, formatted in the device's default time zone.
            bundle.putString("TaksaliGutkaRead", "time_" + sdf.format(resultdate))
            appConstants!!.sendAnalytics("TaksaliGutkaRead", bundle)
        } catch (e: Exception) {
            Log.e(TAG, "onCreate: error due to: $e")
        }
    }

    private var roundAnimation: Animation? = null
    /**
     * Only builds the animation and stores it; playerHideVisi attaches it to the artwork. 1440
     * degrees, four turns, over 21000 ms gives one turn per 5250 ms at constant speed around the
     * view's centre, restarting forever.
     */
    private fun blurRotate() {
        var spin: RotateAnimation =
            RotateAnimation(
                0f,
                360 * 4f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )

        spin.interpolator = LinearInterpolator()
        spin.duration = 3000L * 7
        spin.isFillEnabled = true
        spin.fillAfter = true
        spin.repeatCount = Animation.INFINITE
        spin.repeatMode = Animation.RESTART

        roundAnimation = spin
    }

    override fun onResume() {
        super.onResume()
        Log.e(TAG, "onResume: called.")
        playlistManager = App.instance.playlistManager
        // Listeners are registered only in the PLAYING state; in any other state, paused included,
        // the player bar is hidden and no callbacks arrive.
        if (playlistManager.currentPlaybackState == PlaybackState.PLAYING) {
            playlistManager.registerPlaylistListener(this)
            playlistManager.registerProgressListener(this)
            findViewById<SeekBar>(R.id.audio_player_seek)
                .setOnSeekBarChangeListener(SeekBarChanged())
            findViewById<TextView>(R.id.audio_player_position)
                .setTextColor(resources.getColor(R.color.black))
            findViewById<TextView>(R.id.audio_player_duration)
                .setTextColor(resources.getColor(R.color.black))
            findViewById<SeekBar>(R.id.audio_player_seek).progressDrawable.setColorFilter(
                Color.parseColor("#1f0e01"),
                PorterDuff.Mode.SRC_IN
            )
            findViewById<SeekBar>(R.id.audio_player_seek).thumb.setColorFilter(
                Color.parseColor("#1f0e01"),
                PorterDuff.Mode.SRC_IN
            )
            // Replays the manager's cached item change and progress through this class's own
            // callbacks, so duration and position appear now instead of at the next progress tick.
            updateCurrentPlaybackInformation()
            var current = playlistManager.currentItem
            // The spin is built only for the track that audioPlay queues; for other tracks
            // roundAnimation keeps its earlier value, which is null in a new activity.
            if ((current as MediaItem).title.equals(NITNEM_TITLE)) {
                blurRotate()
            }
            playerHideVisi()
        } else {
            findViewById<LinearLayout>(R.id.isPlayingLayout)!!.visibility = View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        // onResume registers them again while audio is playing.
        playlistManager.unRegisterPlaylistListener(this)
        playlistManager.unRegisterProgressListener(this)
    }

    /**
     * While playing, shows the bar, attaches the spin animation to the artwork and plays a 1000 ms
     * bounce on the label; a failure in the bounce is printed and ignored.
     */
    private fun playerHideVisi() {
        Log.e(TAG, "playerHideVisi: called.")
        if (playlistManager.currentPlaybackState == PlaybackState.PLAYING) {
            findViewById<LinearLayout>(R.id.isPlayingLayout)!!.visibility = View.VISIBLE
            findViewById<CircleImageView>(R.id.blur).setAnimation(roundAnimation)
            findViewById<TextView>(R.id.playing2)!!.setText("Playing Nitnem")
            Log.e(TAG, "playerHideVisi: getting it")
            try {
                YoYo.with(Techniques.Bounce)
                    .duration(1000)
                    .playOn(findViewById<TextView>(R.id.playing2))
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } else {
            findViewById<LinearLayout>(R.id.isPlayingLayout)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Acts only while audio is playing: it reopens the full player at index 0 with the current
     * item's title, media URL and artwork. In any other state it only logs.
     */
    fun openPlayer(view: View) {
        playlistManager = App.instance.playlistManager
        if (playlistManager.getCurrentPlaybackState() == PlaybackState.PLAYING) {
            val intent = Intent(this, AudioPlayerActivity::class.java)
            intent.putExtra(AudioPlayerActivity.EXTRA_INDEX, 0)
            intent.putExtra(
                AudioPlayerActivity.EXTRA_TITLE,
                (playlistManager.getCurrentItem() as MediaItem).title
            )
            intent.putExtra(
                AudioPlayerActivity.AUDIO_URL,
                (playlistManager.getCurrentItem() as MediaItem).mediaUrl
            )
            intent.putExtra(
                AudioPlayerActivity.EXTRA_URL_IMAGE,
                (playlistManager.getCurrentItem() as MediaItem).artworkUrl
            )
            startActivity(intent)
        }
        Log.e(TAG, "userClicked: called.")
    }

    var btm2: AnimatedBottomBar? = null
    /**
     * Set by the first back press and cleared 2000 ms later, so exit needs a second press inside
     * that window.
     */
    private var doubleBackToExitPressedOnce = false
    var appConstants: AppConstants? = null
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Stops audio and returns the PDF to its first page before closing the screen.
            android.R.id.home -> {
                stopAudioPlaying()
                findViewById<PDFView>(R.id.pdfView).jumpTo(0)
                finish()
            }
            R.id.fullscreen -> {
                // When the action bar is showing, this hides it and sets the window's fullscreen
                // flag; otherwise it only shows the action bar again.
                if (supportActionBar!!.isShowing) {
                    supportActionBar!!.hide()
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                } else {
                    supportActionBar!!.show()
                }
            }
            R.id.playAudio -> {
                audioPlay()
            }
        }
        // Every branch falls through to super, so its return value is the one reported.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Stops and resets the shared manager, then hides the bar; any exception is swallowed, so
     * callers carry on, and the bar stays visible if the stop fails.
     */
    private fun stopAudioPlaying() {
        try {
            playlistManager = App.instance.playlistManager
            playlistManager.invokeStop()
            playlistManager.reset()
            findViewById<LinearLayout>(R.id.isPlayingLayout)!!.visibility = View.GONE
        } catch (e: java.lang.Exception) {
        }
    }

    private fun audioPlay() {
        val text2 = TextObject()
        text2.title = NITNEM_TITLE
        text2.setPunjabi("inqnym")
        val url =
            "https://shabads.live/gurbani/Nitnem%20giani%20sukhwinder%20singh%20damdami%20taksal%20amritsar.mp3"
        text2.setUrl(url)
        text2.audio = url
        text2.setImage("https://i.imgur.com/rcyq4H9.jpg")

        playlistManager = App.instance.playlistManager
        // The manager is stopped and reset before the shared sample list is replaced, so it is not
        // left on the old list while the new one is built.
        playlistManager.invokeStop()
        playlistManager.reset()
        // Samples.audio is shared; clearing it first makes the one track added here the item at
        // index 0, which the intent below asks for.
        Samples.audio.clear()
        Samples.audio.add(
            Samples.Sample(
                0,
                text2.getPunjabi(), text2.getTitle(), text2.getAudio(), text2.getImage()
            )
        )
        val intent = Intent(this, AudioPlayerActivity::class.java)
        intent.putExtra("finishItOnLoad", true)
        intent.putExtra(AudioPlayerActivity.EXTRA_INDEX, 0)
        // Starts the player in a new task, as FLAG_ACTIVITY_NEW_TASK defines.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * Every back press first returns the PDF to page 0. If the action bar is hidden, the press
     * only shows it again; otherwise it stops audio and needs a second press within 2000 ms to
     * leave.
     */
    override fun onBackPressed() {
        findViewById<PDFView>(R.id.pdfView).jumpTo(0)
        if (!supportActionBar!!.isShowing) {
            supportActionBar!!.show()
        } else {
            stopAudioPlaying()
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed()
                return
            }
            this.doubleBackToExitPressedOnce = true
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show()
            Handler(Looper.getMainLooper()).postDelayed(
                { doubleBackToExitPressedOnce = false },
                2000
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_pdf_nitnem, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Only raises the flag; the duration is written later by onProgressUpdated once a positive
     * duration is known.
     */
    override fun onPlaylistItemChanged(
        currentItem: MediaItem?,
        hasNext: Boolean,
        hasPrevious: Boolean
    ): Boolean {
        this.shouldSetDuration = true
        return true
    }

    /**
     * State changes leave the UI as it is and are reported as handled.
     */
    override fun onPlaybackStateChanged(playbackState: PlaybackState): Boolean {
        return true
    }

    /**
     * The seek bar works in milliseconds: a 125000 ms track gives max 125000 and a label formatted
     * by millisToFormattedDuration. Durations above Int.MAX_VALUE ms would not fit in max.
     */
    private fun setDuration(duration: Long) {
        val formatted: String = duration.millisToFormattedDuration()
        findViewById<SeekBar>(R.id.audio_player_seek).max = duration.toInt()
        findViewById<TextView>(R.id.audio_player_duration).text = formatted
    }

    override fun onProgressUpdated(progress: MediaProgress): Boolean {
        if (shouldSetDuration && progress.duration > 0L) {
            shouldSetDuration = false
            setDuration(progress.duration)
        }
        if (!userInteracting) {
            findViewById<SeekBar>(R.id.audio_player_seek).secondaryProgress =
                (progress.duration * progress.bufferPercentFloat).toInt()
            findViewById<SeekBar>(R.id.audio_player_seek).progress = progress.position.toInt()
            findViewById<TextView>(R.id.audio_player_position).text =
                progress.position.millisToFormattedDuration()
        }
        return true
    }

    private fun updateCurrentPlaybackInformation() {
        // Is null when the manager holds no item change, and then the duration flag is not raised
        // here.
        var update = playlistManager.currentItemChange
        if (update != null) {
            onPlaylistItemChanged(update.currentItem, update.hasNext, update.hasPrevious)
        }
        // The state callback is not replayed when STOPPED.
        if (playlistManager.currentPlaybackState != PlaybackState.STOPPED) {
            onPlaybackStateChanged(playlistManager.currentPlaybackState)
        }
        val progress = playlistManager.currentProgress
        if (progress != null) {
            onProgressUpdated(progress)
        }
    }

    private fun setupListeners() {
        findViewById<SeekBar>(R.id.audio_player_seek)
            .setOnSeekBarChangeListener(SeekBarChanged())
    }

    /**
     * Turns user drags into manager seeks. seekPosition is -1 outside a drag, records only
     * user-made changes, and is sent as milliseconds on release because max was set to the
     * duration in milliseconds.
     */
    private inner class SeekBarChanged : SeekBar.OnSeekBarChangeListener {
        private var seekPosition = -1
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (!fromUser) {
                return
            }
            seekPosition = progress
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            userInteracting = true
            // Seeded with the current progress, so a touch released without moving seeks to the
            // same place.
            seekPosition = seekBar.progress
            playlistManager.invokeSeekStarted()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            userInteracting = false
            playlistManager.invokeSeekEnded(seekPosition.toLong())
            seekPosition = -1
        }
    }
}
