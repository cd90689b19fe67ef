// Stand-in for com.devbrackets.android.playlistcore.listener.PlaylistListener (playlistcore library, not served here).
package com.devbrackets.android.playlistcore.listener

import com.devbrackets.android.playlistcore.api.PlaylistItem
import com.devbrackets.android.playlistcore.data.PlaybackState

interface PlaylistListener<T : PlaylistItem> {
    fun onPlaylistItemChanged(currentItem: T?, hasNext: Boolean, hasPrevious: Boolean): Boolean

    fun onPlaybackStateChanged(playbackState: PlaybackState): Boolean
}
