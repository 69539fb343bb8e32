package com.prilevio.app.utils.kotlin.ex

import android.support.annotation.StringRes

/** The app's strings under the name the moment filter reads them by: UserSession's. */
object ResourceEx {
    @JvmStatic
    fun getString(@StringRes id: Int): String = UserSession.getString(id)
}
