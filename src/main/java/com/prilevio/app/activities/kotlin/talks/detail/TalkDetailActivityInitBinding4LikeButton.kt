/*
 * Configures the like button: clicks on operatingLikeLayout are the event source, a behavior drops
 * clicks while the talk is already liked, and each click that passes maps to VoidResult.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import android.view.View
import android.widget.LinearLayout
import com.belnovia.ActionBinding
import com.belnovia.ViewEvent
import com.prilevio.app.R

internal class TalkDetailActivityInitBinding4LikeButton(val parent: TalkDetailActivityInitBinding4Operating, private val thisSection: ViewEvent<Unit, View>) : Function1<ActionBinding<Unit, View>, Unit> {
    override fun invoke(receiver: ActionBinding<Unit, View>) {
        thisSection.observable(TalkDetailActivityInitBinding4LikeClicks())

        // Unliked receives this, so its filter can climb four parent links back to the activity's
        // view model.
        receiver.behavior(TalkDetailActivityInitBinding4Unliked(this))

        val operatingLayout = parent.parent.activity.findViewById<View>(R.id.operatingLayout)

        val likeLayout = operatingLayout.findViewById<LinearLayout>(R.id.operatingLikeLayout)

        receiver.view(likeLayout)

        receiver.action(TalkDetailActivityInitBinding4LikeResult())
    }
}
