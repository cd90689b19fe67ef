// Stand-in for com.devbrackets.android.playlistcore.data.PlaybackState (playlistcore library, not served here).
package com.devbrackets.android.playlistcore.data

enum class PlaybackState {
    RETRIEVING, PREPARING, SEEKING, PLAYING, PAUSED, STOPPED, ERROR
}
