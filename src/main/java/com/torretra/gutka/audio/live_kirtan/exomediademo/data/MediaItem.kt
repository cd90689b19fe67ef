/*
 * Adapts a Samples.Sample to the playlist library's PlaylistItem interface. The media URL, title
 * and artwork come from the sample, and the remaining fields are fixed values.
 */
package com.torretra.gutka.audio.live_kirtan.exomediademo.data

import com.devbrackets.android.playlistcore.api.PlaylistItem

class MediaItem : PlaylistItem {
    private val sample: Samples.Sample
    internal var isAudio = false

    constructor(sample: Samples.Sample, isAudio: Boolean) {
        this.sample = sample
        this.isAudio = isAudio
    }

    /**
     * Every item reports id 0, so ids cannot tell items apart.
     */
    override val id: Long
        get() = 0

    override val mediaUrl: String
        get() = sample.mediaUrl

    /**
     * Thumbnail and artwork both come from artworkUrl, so both are null when a sample has no
     * artwork.
     */
    override val thumbnailUrl: String?
        get() = sample.artworkUrl

    override val artworkUrl: String?
        get() = sample.artworkUrl

    override val title: String
        get() = sample.title

    override val album: String
        get() = "Sundar Gutka Sahib"

    override val artist: String
        get() = "Sundar Gutka | Audio Gutka"

    override val downloaded: Boolean
        get() = false

    override val downloadedMediaUri: String?
        get() = null

    // 1 = audio, 2 = video
    override val mediaType: Int
        get() = if (isAudio) 1 else 2
}
