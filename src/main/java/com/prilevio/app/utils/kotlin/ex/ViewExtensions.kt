package com.prilevio.app.utils.kotlin.ex

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.torririx.base.util.ex.DimenUtil
import io.reactivex.Observable

object DimensionExtensions {
    fun dp(value: Int): Float = DimenUtil.dpToPx(value)
}

val Int.px: Float get() = DimensionExtensions.dp(this)

/** The bus's events of this type. */
fun <T> Class<T>.toObservable(): Observable<T> = RxBus.observe(this)

/** Lets each item through only when the app may use the camera and the pictures on the device. */
fun <T> Observable<T>.imagePermission(activity: Activity): Observable<T> = filter {
    listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }
}

fun SimpleDraweeView.loadImage(uri: Uri) = setImageURI(uri, null)

/** Drops the events that come once the activity is finishing. */
fun <T> Observable<T>.bindToActivity(activity: Activity): Observable<T> = filter { !activity.isFinishing }
