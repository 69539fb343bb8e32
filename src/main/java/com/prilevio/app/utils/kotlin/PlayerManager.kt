package com.prilevio.app.utils.kotlin

import android.media.MediaPlayer

/** Plays one sound at a time. */
object PlayerManager {

    private var player: MediaPlayer? = null

    /** Plays [path] (a file or an address); [onEnd] runs when it has played to the end. */
    fun play(path: String, onEnd: () -> Unit) {
        release()
        player = MediaPlayer()
        player?.apply {
            setOnCompletionListener { onEnd() }
            setOnPreparedListener { it.start() }
            setDataSource(path)
            prepareAsync()
        }
    }

    fun release() {
        player?.release()
        player = null
    }
}
