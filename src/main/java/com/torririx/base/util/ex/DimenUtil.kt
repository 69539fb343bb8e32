/*
 * Reads strings, colours and drawables through the application context. It also converts dp to
 * pixels by the display density.
 */
package com.torririx.base.util.ex

import android.graphics.drawable.Drawable
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.torririx.base.BaseApplication

/**
 * The app's resources, for code that has no context of its own.
 */
object DimenUtil {

    @JvmStatic
    fun getString(@StringRes id: Int): String = BaseApplication.context.getString(id)

    @JvmStatic
    fun getStringArray(@ArrayRes id: Int): Array<String> = BaseApplication.context.resources.getStringArray(id)

    @JvmStatic
    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(BaseApplication.context, id)

    /**
     * Returns null when ContextCompat finds no drawable.
     */
    @JvmStatic
    fun getDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(BaseApplication.context, id)

    /**
     * The result is not rounded: with a density of 2.0, 16 dp gives 32.0 px, and with 1.5, 3 dp
     * gives 4.5.
     */
    @JvmStatic
    fun dpToPx(dp: Int): Float = dp * BaseApplication.context.resources.displayMetrics.density
}
