package com.prilevio.app.activities.kotlin.talks.detail

import android.view.View
import com.belnovia.f

internal class TalkDetailActivityInitBinding4Operating(val parent: TalkDetailActivityInitBinding4) : Function1<f<Unit, View>, Unit> {
    override fun invoke(receiver: f<Unit, View>) {
        // Like block goes to c and write block to d; both keep this receiver too.
        receiver.c(TalkDetailActivityInitBinding4LikeButton(this, receiver))

        receiver.d(TalkDetailActivityInitBinding4WriteAnswer(this, receiver))
    }
}
