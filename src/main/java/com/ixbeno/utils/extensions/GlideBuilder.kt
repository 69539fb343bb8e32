/*
 * Gathers image display options and turns them into one Glide request for an ImageView. Setters
 * only record fields; load() reads them, looks up a stored nudity score for the url when the
 * filter is on, builds an ordered transformation list and starts the request. Setters called after
 * load() have no effect on that request.
 */
package com.ixbeno.utils.extensions

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.torririx.base.util.GlideApp
import com.ixbeno.isNsfwFilterEnabled
import com.ixbeno.utils.BlurTransformation
import com.ixbeno.utils.CacheFileStore
import com.ixbeno.utils.PornTransformation
import java.io.File
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import util.log.Logger

class GlideBuilder {
    private val transformations = mutableListOf<BitmapTransformation>()

    private var circleCrop = false
    private var cornerRadius = 0

    private var errorResId: Int = -1

    /**
     * FILL maps to CenterCrop and FIT to FitCenter; null adds no scaling transformation.
     */
    private var scale: Scale? = Scale.FILL

    private var nsfwDisabled: Boolean = false

    private var blur = false

    private var placeholderResId: Int = -1

    private val imageView: ImageView
    private val url: String?

    private var width: Int = -1
    private var height: Int = -1

    constructor(imageView: ImageView, url: String?) {
        this.imageView = imageView
        this.url = url
    }

    /**
     * Uris and files are loaded by their string form or path.
     */
    constructor(imageView: ImageView, uri: Uri) : this(imageView, uri.toString())

    constructor(imageView: ImageView, file: File) : this(imageView, file.path)

    fun setSize(width: Int, height: Int) {}

    fun setAspectRatio(ratio: Float) {}

    fun setCornerRadius(value: Int) {
        cornerRadius = value
    }

    fun setMaxHeight(value: Int) {
    }

    fun enableCircleCrop() {
        this.circleCrop = true
    }

    fun addTransformation(transform: BitmapTransformation) {
        transformations.add(transform)
    }

    fun disableNsfwFilter() {
        nsfwDisabled = true
    }

    /**
     * The float is truncated, so 7.9f gives a 7 px radius.
     */
    fun setCornerRadiusPx(f: Float) {
        cornerRadius = f.toInt()
    }

    fun load() {
        var imageNudity: Int? = null
        if (isNsfwFilterEnabled()) {
            imageView.context.getDatabase().use {
                // Reads the first "number" for the url's cache key; no row leaves null, and a
                // non-numeric value parses as 0.
                imageNudity = select("sudy", "number")
                        .whereSimple("url = ?", CacheFileStore.urlKey(url ?: ""))
                        .parseList(IntRowParser())
                        .firstOrNull()
            }
        }

        // Folds the global setting into the field, so a disabled global filter behaves like
        // disableNsfwFilter().
        nsfwDisabled = nsfwDisabled || !isNsfwFilterEnabled()

        var request = GlideApp.with(imageView).load(url)


        // Shadows the field; order is scale, caller-added transformations, blur or filter, circle
        // crop, then rounded corners, and Glide applies them in that sequence.
        val transformations = mutableListOf<BitmapTransformation>()

        when {
            scale != null -> {
                when (scale) {
                    Scale.FIT -> transformations.add(FitCenter())
                    Scale.FILL ->{
                        transformations.add(CenterCrop())
                    }
                    else -> {}
                }
            }
        }


        transformations.addAll(this.transformations)

        // The filter is skipped only for urls with a stored score of 20 or less
        when {
            blur -> {
                transformations.add(BlurTransformation())
            }
            // Blur wins over the filter. With a score of 35 the filter is added and receives 35;
            // with no stored row it gets null.
            !nsfwDisabled && (imageNudity == null  || imageNudity!! > 20 ) ->{
                transformations.add(PornTransformation(imageView.context,url ?: "",imageNudity))
            }

        }


        if (circleCrop) transformations.add(CircleCrop())

        if (cornerRadius > 0) {
            transformations.add(RoundedCorners(cornerRadius))
        }


        request.transform(*transformations.toTypedArray())

        // -1 marks an unset resource id, so those calls are skipped by default.
        if (placeholderResId != -1) request.placeholder(placeholderResId)
        if (errorResId != -1) request.error(errorResId)
        if (width != -1 && height != -1) {
            request.override(width, height)
        }

        request.into(imageView)
    }

    fun setScale(scale: Scale?) {
        this.scale = scale
    }

    fun enableBlur() {
        Logger.log("")
        blur = true
    }

    fun setPlaceholder(resId: Int) {
        placeholderResId = resId
    }

    private var finish: () -> Unit = {}
}
