package com.prilevio.app.utils.kotlin.ex

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide

/** The old screens' other names for the app's resources. */
fun color(@ColorRes id: Int): Int = resColor(id)

fun dimen(@DimenRes id: Int): Int = dimenPx(id)

fun resDimen(@DimenRes id: Int): Int = dimenPx(id)

fun resDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(getContext(), id)

fun resStringArray(@ArrayRes id: Int): Array<String> = UserSession.stringArray(id)

/** Shows [text] with its first [link] in [color]. */
fun TextView.linkStr(text: String, link: String, color: Int) {
    val span = SpannableString(text)
    val start = text.indexOf(link)
    if (start >= 0) span.setSpan(ForegroundColorSpan(color), start, start + link.length, 0)
    setText(span)
}

fun TextView.applyLinkText(text: String, link: String, color: Int) = linkStr(text, link, color)

fun TextView.setDrawables(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) =
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)

/** Loads the picture at [url] into this view at [width] by [height] pixels. */
fun ImageView.load(url: String?, width: Int, height: Int) {
    Glide.with(this).load(url).override(width, height).into(this)
}

val Int.color: Int get() = resColor(this)

/** The dimension of this id, in pixels. */
val Int.height: Int get() = dimenPx(this)

val Int.string: String get() = resString(this)

fun View.clicks(action: () -> Unit) = setOnClickListener { action() }
