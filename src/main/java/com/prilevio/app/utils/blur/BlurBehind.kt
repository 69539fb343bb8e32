package com.prilevio.app.utils.blur

import android.app.Activity
import android.graphics.drawable.ColorDrawable

/** Dims what lies behind a screen that opens over another one. */
class BlurBehind private constructor() {

    fun attach(activity: Activity) = activity.window.setBackgroundDrawable(ColorDrawable(0xCC000000.toInt()))

    companion object {
        private val instance = BlurBehind()

        @JvmStatic
        fun getInstance() = instance
    }
}
