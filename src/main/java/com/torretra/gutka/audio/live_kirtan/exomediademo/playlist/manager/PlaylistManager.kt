package com.torretra.gutka.audio.live_kirtan.exomediademo.playlist.manager

import android.app.Application
import com.devbrackets.android.playlistcore.manager.ListPlaylistManager
import com.torretra.gutka.audio.live_kirtan.exomediademo.data.MediaItem

/**
 * The app's one playlist manager over MediaItem lists, built on first use by App.playlistManager.
 */
class PlaylistManager(application: Application) : ListPlaylistManager<MediaItem>(application)
