package com.prilevio.app.activities.kotlin.talks.write

import android.view.View
import com.belnovia.b
import com.belnovia.f
import com.prilevio.app.R
import com.prilevio.app.views.SquareLayout

internal class Image0Binding(val owner: SectionBinding, private val section: f)
    : (b<Unit, View>) -> Unit {

    override fun invoke(bindTo: b<Unit, View>) {
        bindImage0(bindTo)
    }

    fun bindImage0(bindTo: b<Unit, View>) {
        section.b(Image0ClicksSource)
        // Null if imageLayout0 is not in the current content view; slot 0 pairs with selectImage
        // index 0.
        val layout = owner.owner.activity.findViewById<SquareLayout>(R.id.imageLayout0)
        bindTo.a(layout)
        bindTo.a(Image0ClickAction(this))
    }
}
