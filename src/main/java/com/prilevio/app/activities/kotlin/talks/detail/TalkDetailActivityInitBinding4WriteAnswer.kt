package com.prilevio.app.activities.kotlin.talks.detail

import android.view.View
import android.widget.LinearLayout
import com.belnovia.b
import com.belnovia.f
import com.prilevio.app.R

internal class TalkDetailActivityInitBinding4WriteAnswer(val parent: TalkDetailActivityInitBinding4Operating, private val thisSection: f<Unit, View>) : Function1<b<Unit, View>, Unit> {
    override fun invoke(receiver: b<Unit, View>) {
        // The write clicks source goes to the outer section; the receiver gets the layout and the
        // editor opener.
        thisSection.b(TalkDetailActivityInitBinding4WriteClicks())

        val operatingLayout = parent.parent.activity.findViewById<View>(R.id.operatingLayout)

        // Looked up inside operatingLayout, the same container as the like layout and count.
        val writeLayout = operatingLayout.findViewById<LinearLayout>(R.id.operatingWriteAnswer)

        receiver.a(writeLayout)

        receiver.a(TalkDetailActivityInitBinding4OpenEditor(this))
    }
}
