/*
 * Wires taps on the second image slot. The section's click stream comes from Image1ClicksSource,
 * and each tap runs Image1ClickAction.
 */
package com.prilevio.app.activities.kotlin.talks.write

import android.view.View
import com.belnovia.EventBinding
import com.belnovia.ViewEvent
import com.prilevio.app.R
import com.prilevio.app.views.SquareLayout

internal class Image1Binding(val owner: WriteAnswerSectionBinding, private val section: ViewEvent<Unit, View>)
    : (EventBinding<Unit, View>) -> Unit {

    override fun invoke(bindTo: EventBinding<Unit, View>) {
        bindImage1(bindTo)
    }

    fun bindImage1(bindTo: EventBinding<Unit, View>) {
        section.observable(Image1ClicksSource)
        // The lookup goes through the owner's activity, so the activity's layout must already be
        // inflated with an imageLayout1 view.
        val layout = owner.activity.findViewById<SquareLayout>(R.id.imageLayout1)
        bindTo.view(layout)
        bindTo.action(Image1ClickAction(this))
    }
}
