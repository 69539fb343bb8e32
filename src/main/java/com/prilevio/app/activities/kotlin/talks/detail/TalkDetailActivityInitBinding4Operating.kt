package com.prilevio.app.activities.kotlin.talks.detail

import android.view.View
import com.belnovia.ViewEvent

internal class TalkDetailActivityInitBinding4Operating(val parent: TalkDetailActivityInitBinding4) : Function1<ViewEvent<Unit, View>, Unit> {
    override fun invoke(receiver: ViewEvent<Unit, View>) {
        // Like block goes to actionBinding and write block to binding; both keep this receiver too.
        receiver.actionBinding(TalkDetailActivityInitBinding4LikeButton(this, receiver))

        receiver.binding(TalkDetailActivityInitBinding4WriteAnswer(this, receiver))
    }
}
