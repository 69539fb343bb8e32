package com.prilevio.app.utils.kotlin.ex

import android.app.Application
import com.torririx.base.BaseApplication

/**
 * The running app and its session, for the views and screens of this generation.
 */
object UserSession {

    fun app(): Application = BaseApplication.instance()

    @JvmStatic
    fun getString(id: Int): String = app().getString(id)
}
