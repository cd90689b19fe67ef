// Stand-in for com.devbrackets.android.playlistcore.api.PlaylistItem (playlistcore library, not served here):
// the members the app's MediaItem overrides.
package com.devbrackets.android.playlistcore.api

interface PlaylistItem {
    val id: Long
    val mediaUrl: String?
    val thumbnailUrl: String?
    val artworkUrl: String?
    val title: String?
    val album: String?
    val artist: String?
    val downloaded: Boolean
    val downloadedMediaUri: String?
    val mediaType: Int
}
