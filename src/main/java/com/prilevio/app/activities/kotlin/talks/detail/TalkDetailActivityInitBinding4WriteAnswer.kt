/*
 * Configures the write-answer button: clicks on operatingWriteAnswer inside operatingLayout become
 * the event source, and each one runs OpenEditor to open the answer editor. It uses an
 * EventBinding rather than an ActionBinding and has no click filter.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import android.view.View
import android.widget.LinearLayout
import com.belnovia.EventBinding
import com.belnovia.ViewEvent
import com.prilevio.app.R

internal class TalkDetailActivityInitBinding4WriteAnswer(val parent: TalkDetailActivityInitBinding4Operating, private val thisSection: ViewEvent<Unit, View>) : Function1<EventBinding<Unit, View>, Unit> {
    override fun invoke(receiver: EventBinding<Unit, View>) {
        thisSection.observable(TalkDetailActivityInitBinding4WriteClicks())

        val operatingLayout = parent.parent.activity.findViewById<View>(R.id.operatingLayout)

        val writeLayout = operatingLayout.findViewById<LinearLayout>(R.id.operatingWriteAnswer)

        receiver.view(writeLayout)

        receiver.action(TalkDetailActivityInitBinding4OpenEditor(this))
    }
}
