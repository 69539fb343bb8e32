/*
 * Plays one recording at a time through a single shared MediaPlayer and remembers its url. play
 * stops the previous player, then prepares the new one asynchronously and starts it when ready.
 * Completion, an error, or a throwing setDataSource all end in stop.
 */
package com.ixbeno.utils

import android.media.MediaPlayer

/**
 * Plays one recording at a time from its url; playing another, or stop, ends the current one.
 */
object AudioPlayer {

    private var player: MediaPlayer? = null

    private var url: String? = null

    /**
     * This is true from play until stop, including while the player is still preparing.
     */
    fun isPlaying(url: String): Boolean = player != null && this.url == url

    fun play(url: String) {
        stop()
        this.url = url
        player = MediaPlayer().apply {
            setOnPreparedListener { it.start() }
            setOnCompletionListener { stop() }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            setOnErrorListener { _, _, _ ->
                stop()
                true
            }
            try {
                setDataSource(url)
                prepareAsync()
            } catch (e: Exception) {
                e.printStackTrace()
                stop()
            }
        }
    }

    fun stop() {
        player?.release()
        player = null
        url = null
    }
}
