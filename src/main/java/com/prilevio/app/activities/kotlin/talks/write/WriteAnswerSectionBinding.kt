/*
 * Prepares one view event for the answer's image section by tying it to the activity, then
 * attaching Image0Binding, Image1Binding and Image2Binding, each given this object and the event.
 * A fourth binding is written out here, so a click on the layout for slot 3 moves the activity to
 * page 3.
 */
package com.prilevio.app.activities.kotlin.talks.write

import android.view.View
import com.belnovia.ViewEvent
import com.jakewharton.rxbinding2.view.clicks
import com.prilevio.app.R
import com.prilevio.app.utils.kotlin.ex.bindToActivity
import com.prilevio.app.views.SquareLayout

class WriteAnswerSectionBinding(val activity: WriteAnswerActivity) : (ViewEvent<Unit, View>) -> Unit {

    override fun invoke(p1: ViewEvent<Unit, View>) {
        bindSection(p1)
    }

    private fun bindSection(receiver: ViewEvent<Unit, View>) = receiver.apply {

        transform { bindToActivity(activity) }

        binding(Image0Binding(this@WriteAnswerSectionBinding, this))
        binding(Image1Binding(this@WriteAnswerSectionBinding, this))
        binding(Image2Binding(this@WriteAnswerSectionBinding, this))

        binding {

            // the click source is registered on the section, the view and action on this item
            observable { clicks() }
            view(activity.findViewById<SquareLayout>(R.id.imageLayout3))
            // Page 3 is the page of the fourth slot, matching imageLayout3.
            action { activity.setPage(3) }
        }
    }
}
