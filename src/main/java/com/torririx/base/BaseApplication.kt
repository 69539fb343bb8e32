package com.torririx.base

import android.app.Application
import android.content.Context

/**
 * The application of an app built on this library. The app's own application class extends it;
 * the running instance is kept for code that has no context of its own.
 */
open class BaseApplication : Application() {

    init {
        app = this
    }

    companion object {
        private lateinit var app: BaseApplication

        @JvmStatic
        fun instance(): BaseApplication = app

        @JvmStatic
        val context: Context
            get() = app
    }
}
