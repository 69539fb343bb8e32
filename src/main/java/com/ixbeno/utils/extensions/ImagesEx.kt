package com.ixbeno.utils.extensions

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.prilevio.app.activities.ImageViewActivity

/**
 * Shows [images] full screen from the one at [index], growing out of its thumbnail in [views].
 */
fun Context.showImages(images: List<String>, views: List<ImageView>, index: Int) {
    val intent = Intent(this, ImageViewActivity::class.java)
        .putStringArrayListExtra("images", ArrayList(images))
        .putExtra("index", index)
    val options = views.getOrNull(index)?.let { ActivityOptionsCompat.makeScaleUpAnimation(it, 0, 0, it.width, it.height) }
    ContextCompat.startActivity(this, intent, options?.toBundle())
}
