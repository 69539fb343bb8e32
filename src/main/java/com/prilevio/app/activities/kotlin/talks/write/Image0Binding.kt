/*
 * Wires taps on the first image slot. The section's click stream comes from Image0ClicksSource,
 * and each tap runs Image0ClickAction.
 */
package com.prilevio.app.activities.kotlin.talks.write

import android.view.View
import com.belnovia.EventBinding
import com.belnovia.ViewEvent
import com.prilevio.app.R
import com.prilevio.app.views.SquareLayout

internal class Image0Binding(val owner: WriteAnswerSectionBinding, private val section: ViewEvent<Unit, View>)
    : (EventBinding<Unit, View>) -> Unit {

    override fun invoke(bindTo: EventBinding<Unit, View>) {
        bindImage0(bindTo)
    }

    fun bindImage0(bindTo: EventBinding<Unit, View>) {
        section.observable(Image0ClicksSource)
        // The lookup goes through the owner's activity, so the activity's layout must already be
        // inflated with an imageLayout0 view.
        val layout = owner.activity.findViewById<SquareLayout>(R.id.imageLayout0)
        bindTo.view(layout)
        bindTo.action(Image0ClickAction(this))
    }
}
