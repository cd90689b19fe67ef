// Stand-in for com.devbrackets.android.playlistcore.data.PlaylistItemChange (playlistcore library, not served
// here): the last item change, as ListPlaylistManager.currentItemChange hands it out.
package com.devbrackets.android.playlistcore.data

import com.devbrackets.android.playlistcore.api.PlaylistItem

class PlaylistItemChange<T : PlaylistItem>(val currentItem: T?, val hasNext: Boolean, val hasPrevious: Boolean)
