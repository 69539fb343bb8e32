/*
 * Wires taps on the third image slot. The section's click stream comes from Image2ClicksSource,
 * and each tap runs Image2ClickAction.
 */
package com.prilevio.app.activities.kotlin.talks.write

import android.view.View
import com.belnovia.EventBinding
import com.belnovia.ViewEvent
import com.prilevio.app.R
import com.prilevio.app.views.SquareLayout

internal class Image2Binding(val owner: WriteAnswerSectionBinding, private val section: ViewEvent<Unit, View>)
    : (EventBinding<Unit, View>) -> Unit {

    override fun invoke(bindTo: EventBinding<Unit, View>) {
        bindImage2(bindTo)
    }

    fun bindImage2(bindTo: EventBinding<Unit, View>) {
        section.observable(Image2ClicksSource)
        // The lookup goes through the owner's activity, so the activity's layout must already be
        // inflated with an imageLayout2 view.
        val layout = owner.activity.findViewById<SquareLayout>(R.id.imageLayout2)
        bindTo.view(layout)
        bindTo.action(Image2ClickAction(this))
    }
}
