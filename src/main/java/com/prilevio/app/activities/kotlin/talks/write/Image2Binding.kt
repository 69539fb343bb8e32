package com.prilevio.app.activities.kotlin.talks.write

import android.view.View
import com.belnovia.b
import com.belnovia.f
import com.prilevio.app.R
import com.prilevio.app.views.SquareLayout

internal class Image2Binding(val owner: SectionBinding, private val section: f)
    : (b<Unit, View>) -> Unit {

    override fun invoke(bindTo: b<Unit, View>) {
        bindImage2(bindTo)
    }

    fun bindImage2(bindTo: b<Unit, View>) {
        section.b(Image2ClicksSource)
        // Null if imageLayout2 is not in the current content view; slot 2 pairs with selectImage
        // index 2.
        val layout = owner.owner.activity.findViewById<SquareLayout>(R.id.imageLayout2)
        bindTo.a(layout)
        bindTo.a(Image2ClickAction(this))
    }
}
