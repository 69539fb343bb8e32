package com.prilevio.app.activities.kotlin.talks.detail

import android.view.View
import android.widget.LinearLayout
import com.belnovia.e
import com.belnovia.f
import com.prilevio.app.R

internal class TalkDetailActivityInitBinding4LikeButton(val parent: TalkDetailActivityInitBinding4Operating, private val thisSection: f<Unit, View>) : Function1<e<Unit, View>, Unit> {
    override fun invoke(receiver: e<Unit, View>) {
        // The clicks source is set on the outer section, not on the receiver.
        thisSection.b(TalkDetailActivityInitBinding4LikeClicks())

        // Filter reads isLike when each click arrives, so it keeps clicks only while the current
        // model is not liked.
        receiver.b(TalkDetailActivityInitBinding4Unliked(this))

        val operatingLayout = parent.parent.activity.findViewById<View>(R.id.operatingLayout)

        // Like layout is searched inside operatingLayout, not in the whole activity.
        val likeLayout = operatingLayout.findViewById<LinearLayout>(R.id.operatingLikeLayout)

        receiver.a(likeLayout)

        receiver.a(TalkDetailActivityInitBinding4LikeResult())
    }
}
