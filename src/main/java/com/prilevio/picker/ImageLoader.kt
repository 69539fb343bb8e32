package com.prilevio.picker

import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import java.io.File

/** Shows a picture file in a Fresco view, decoded at about size × size pixels. */
object ImageLoader {

    fun load(view: SimpleDraweeView, path: String, size: Int) {
        val request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(File(path)))
                .setResizeOptions(ResizeOptions(size, size)).build()
        view.controller = Fresco.newDraweeControllerBuilder()
                .setOldController(view.controller).setImageRequest(request).build()
    }
}
