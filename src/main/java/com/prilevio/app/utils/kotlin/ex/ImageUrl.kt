package com.prilevio.app.utils.kotlin.ex

import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.ixbeno.utils.extensions.GlideBuilder

/** Shows the picture at [url]: a Fresco view loads it itself, any other image view through Glide. */
fun ImageView.setImageUrl(url: String?) {
    if (this is SimpleDraweeView) setImageURI(url) else GlideBuilder(this, url ?: "").load()
}
