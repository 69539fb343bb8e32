package com.ixbeno.utils

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Holds the screen it is attached to, without keeping it alive, from attach until detach.
 */
class LifecycleHelper {

    private var activity: WeakReference<Activity>? = null

    fun attach(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    fun detach() {
        activity = null
    }
}
