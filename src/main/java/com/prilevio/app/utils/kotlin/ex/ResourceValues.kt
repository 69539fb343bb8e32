package com.prilevio.app.utils.kotlin.ex

import android.graphics.drawable.Drawable
import android.widget.NumberPicker

/** A resource id's value, read as the old sign-up screens read it (`R.dimen.x.dimen`...). */
val Int.dimen: Int get() = dimenPx(this)

val Int.drawable: Drawable get() = resDrawable(this)!!

val Int.stringArray: Array<String> get() = resStringArray(this)

/** The picker's line above and below the chosen value, [px] thick. */
fun NumberPicker.setDividerHeight(px: Int) {
    selectionDividerHeight = px
}

fun NumberPicker.setDividerHeightRes(px: Float) = setDividerHeight(px.toInt())

/** The gap between the picker's two lines. */
fun NumberPicker.setDividerDistance(px: Int) {
    try {
        NumberPicker::class.java.getDeclaredField("mSelectionDividersDistance").apply { isAccessible = true }.setInt(this, px)
    } catch (e: ReflectiveOperationException) {
        e.printStackTrace()
    }
}

fun NumberPicker.setTextSizeRes(px: Float) {
    textSize = px
}
