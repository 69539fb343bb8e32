/*
 * Writes a like count into the operatingLikeNumber text view inside operatingLayout, on the
 * activity reached through three parent links.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import android.view.View
import android.widget.TextView
import com.prilevio.app.R

internal class TalkDetailActivityInitBinding2LikeNumber(private val parent: TalkDetailActivityInitBinding2Likes) : Function1<Int, Unit> {
    override fun invoke(count: Int) {
        // Both views are looked up again on every count, not cached.
        val operatingLayout = parent.parent.parent.activity.findViewById<View>(R.id.operatingLayout)

        val likeNumber = operatingLayout.findViewById<TextView>(R.id.operatingLikeNumber)

        // A negative count leaves the label empty
        if (count < 0) likeNumber.text = "" else likeNumber.text = count.toString()
    }
}
