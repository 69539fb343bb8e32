package com.prilevio.app.views.kotlin

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.prilevio.app.R

/** The sound to tap: it shows whether the sound plays. */
class SoundView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    init {
        showStopped()
    }

    fun showPlaying() = setImageResource(R.mipmap.voice_playing_circle)

    fun showStopped() = setImageResource(R.mipmap.voice_play_circle)
}
