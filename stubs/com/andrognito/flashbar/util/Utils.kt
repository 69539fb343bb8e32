// Stand-in for Flashbar (com.andrognito.flashbar), which no registry serves: only the members this app calls.
package com.andrognito.flashbar.util

import android.app.Activity
import android.view.ViewGroup

/** The activity's decor view, or null without an activity or window. */
fun Activity?.getRootView(): ViewGroup? = this?.window?.decorView as? ViewGroup
