package com.prilevio.app.activities.kotlin.talks.write

import android.view.View
import com.belnovia.f
import com.jakewharton.rxbinding2.view.clicks
import com.prilevio.app.R
import com.prilevio.app.utils.kotlin.ex.bindToActivity
import com.prilevio.app.views.SquareLayout

/**
 * Views are looked up through activity, so its layout must be set before this is invoked.
 */
class WriteAnswerSectionBinding(private val activity: WriteAnswerActivity) : (f<Unit, View>) -> Unit {

    override fun invoke(p1: f<Unit, View>) {
        bindSection(p1)
    }

    private fun bindSection(receiver: f<Unit, View>) = receiver.apply {

        a { bindToActivity(activity) }

        d(BindImage0(this@WriteAnswerSectionBinding, this))
        d(BindImage1(this@WriteAnswerSectionBinding, this))
        d(BindImage2(this@WriteAnswerSectionBinding, this))

        d {

            // the click source is registered on the section, the view and action on this item
            b { clicks() }
            // Slot 3 is bound here instead of through a BindImage class. The layout id and the
            // page number must both stay 3.
            a(activity.findViewById<SquareLayout>(R.id.imageLayout3))
            a { activity.setPage(3) }
        }
    }
}
