/*
 * Implements a Glide transformation that blurs a picture by shrinking it to a 24th of each side
 * with filtering, then scaling it back to the source size.
 */
package com.ixbeno.utils

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Blurs a picture by shrinking it to a few pixels and scaling it back up.
 */
open class BlurTransformation : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Each side is at least 1 pixel: a 30×10 picture shrinks to 1×1.
        val small = Bitmap.createScaledBitmap(toTransform, (toTransform.width / 24).coerceAtLeast(1), (toTransform.height / 24).coerceAtLeast(1), true)
        return Bitmap.createScaledBitmap(small, toTransform.width, toTransform.height, true)
    }

    /**
     * The transformation has no parameters, so the cache key, equality and hash depend only on the
     * class. Every instance of one class counts as the same transformation for Glide's caching.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(javaClass.name.toByteArray())
    }

    override fun equals(other: Any?) = other?.javaClass == javaClass

    override fun hashCode() = javaClass.name.hashCode()
}
