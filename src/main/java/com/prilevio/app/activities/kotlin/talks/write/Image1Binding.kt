package com.prilevio.app.activities.kotlin.talks.write

import android.view.View
import com.belnovia.b
import com.belnovia.f
import com.prilevio.app.R
import com.prilevio.app.views.SquareLayout

internal class Image1Binding(val owner: SectionBinding, private val section: f)
    : (b<Unit, View>) -> Unit {

    override fun invoke(bindTo: b<Unit, View>) {
        bindImage1(bindTo)
    }

    fun bindImage1(bindTo: b<Unit, View>) {
        section.b(Image1ClicksSource)
        // Null if imageLayout1 is not in the current content view; slot 1 pairs with selectImage
        // index 1.
        val layout = owner.owner.activity.findViewById<SquareLayout>(R.id.imageLayout1)
        bindTo.a(layout)
        bindTo.a(Image1ClickAction(this))
    }
}
