/*
 * Restyles the like button on the talk detail screen when the liked flag changes, and is installed
 * as the behavior by BindLikeStateBlock, which feeds it the value from LikedSelector.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.prilevio.app.R
import com.prilevio.app.utils.kotlin.ex.UserSession

/**
 * parent.parent.parent.parent walks BindLikeStateBlock, BindToolbarBlock and
 * ConfigureBindingsBlock up to the TalkDetailActivity whose views are looked up.
 */
class ApplyLikeStateBlock(val parent: BindLikeStateBlock): (Boolean) -> Unit {
    override fun invoke(p0: Boolean) {
        applyLikeState(p0)
    }

    fun applyLikeState(z: Boolean) {
        // For true, the selected icon and the liked colours are applied; for false, the normal
        // icon and the default colours are applied, so the button always shows the latest value.
        if (z) {
            (parent.parent.parent.parent.findViewById<View>(R.id.operatingLayout).findViewById<LinearLayout>(R.id.operatingLikeLayout).background as GradientDrawable).setColor(UserSession.getColor(R.color.c74));
            parent.parent.parent.parent.findViewById<View>(R.id.operatingLayout).findViewById<ImageView>(R.id.operatingLikeImage).setImageResource(R.mipmap.ic_sugar_talks_detail_like_selected);
            parent.parent.parent.parent.findViewById<View>(R.id.operatingLayout).findViewById<TextView>(R.id.operatingLikeNumber).setTextColor(UserSession.getColor(R.color.c1))
        } else {
            (parent.parent.parent.parent.findViewById<View>(R.id.operatingLayout).findViewById<LinearLayout>(R.id.operatingLikeLayout).background as GradientDrawable).setColor(UserSession.getColor(R.color.c5));
            parent.parent.parent.parent.findViewById<View>(R.id.operatingLayout).findViewById<ImageView>(R.id.operatingLikeImage).setImageResource(R.mipmap.ic_sugar_talks_detail_like_normal);
            parent.parent.parent.parent.findViewById<View>(R.id.operatingLayout).findViewById<TextView>(R.id.operatingLikeNumber).setTextColor(UserSession.getColor(R.color.c6))
        }
    }
}
