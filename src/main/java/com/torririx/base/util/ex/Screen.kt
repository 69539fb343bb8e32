/*
 * Reads the screen width and the system bar heights from the platform's resources, using the
 * application context unless one is given.
 */
package com.torririx.base.util.ex

import android.content.Context
import com.torririx.base.BaseApplication

fun screenWidth(): Int = BaseApplication.context.resources.displayMetrics.widthPixels

fun statusBarHeight(): Int = systemBarHeight(BaseApplication.context, "status_bar_height")

fun navigationBarHeight(context: Context = BaseApplication.context): Int = systemBarHeight(context, "navigation_bar_height")

private fun systemBarHeight(context: Context, name: String): Int {
    val id = context.resources.getIdentifier(name, "dimen", "android")
    // getIdentifier returns 0 when no dimen of that name exists, and the height is then 0.
    return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
}
