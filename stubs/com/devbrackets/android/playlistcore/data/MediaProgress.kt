// Stand-in for com.devbrackets.android.playlistcore.data.MediaProgress (playlistcore library, not served here).
package com.devbrackets.android.playlistcore.data

/** Position and duration in milliseconds; bufferPercentFloat from 0 to 1. */
class MediaProgress(val position: Long, val duration: Long, val bufferPercentFloat: Float)
