/*
 * Holds a shared, mutable list of audio samples, each one a Sample record whose unicode and title
 * default to the same fixed text.
 */
package com.torretra.gutka.audio.live_kirtan.exomediademo.data

import java.util.ArrayList

/**
 * A data list containing the audio samples
 */
object Samples {
    private const val audioImage = "https://ia902708.us.archive.org/3/items/count_monte_cristo_0711_librivox/Count_Monte_Cristo_1110.jpg?cnt=0"
    /**
     * Starts empty and is filled by callers.
     */
    var audio = ArrayList<Sample>()

    class Sample (val indexItem: Int,
        val unicode: String = "Sundar Gutka Sahib",
        val title: String = "Sundar Gutka Sahib",
        val mediaUrl: String,
        val artworkUrl: String? = null) {

        enum class Category {
            AUDIO}
    }

}
