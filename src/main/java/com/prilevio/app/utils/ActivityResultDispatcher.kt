package com.prilevio.app.utils

import android.content.Intent

/**
 * Hands every screen's activity result on to the one who waits for it, if any.
 */
object ActivityResultDispatcher {

    private var waiting: ((Int, Int, Intent?) -> Unit)? = null

    @JvmStatic
    fun getInstance() = this

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        waiting?.invoke(requestCode, resultCode, data)
    }
}
