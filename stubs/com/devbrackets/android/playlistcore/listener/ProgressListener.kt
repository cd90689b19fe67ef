// Stand-in for com.devbrackets.android.playlistcore.listener.ProgressListener (playlistcore library, not served here).
package com.devbrackets.android.playlistcore.listener

import com.devbrackets.android.playlistcore.data.MediaProgress

interface ProgressListener {
    fun onProgressUpdated(mediaProgress: MediaProgress): Boolean
}
