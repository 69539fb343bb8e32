package com.ixbeno.utils.extensions

import android.graphics.Bitmap
import com.yalantis.ucrop.callback.BitmapLoadCallback
import com.yalantis.ucrop.model.ExifInfo
import io.reactivex.ObservableEmitter

/**
 * Hands the decoded bitmap to the emitter and completes it; a failure ends it with the error.
 */
internal class CompressCallback(private val emitter: ObservableEmitter<Bitmap>) : BitmapLoadCallback {
    override fun onBitmapLoaded(bitmap: Bitmap, exifInfo: ExifInfo, imageInputPath: String, imageOutputPath: String?) {
        emitter.onNext(bitmap)
        emitter.onComplete()
    }

    override fun onFailure(e: Exception) {
        emitter.tryOnError(e)
    }
}
