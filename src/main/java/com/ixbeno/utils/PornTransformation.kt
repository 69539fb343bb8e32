package com.ixbeno.utils

import android.content.Context

/**
 * Hides a picture that the image filter has not scored as safe ([nudity] unknown or above 20) by
 * blurring it.
 */
class PornTransformation(context: Context, private val url: String, private val nudity: Int?) : BlurTransformation()
