/*
 * Opens the answer editor through Navigator, passing the activity and the view model's current
 * model as it stands at click time.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import com.prilevio.app.utils.kotlin.Navigator

internal class TalkDetailActivityInitBinding4OpenEditor(private val parent: TalkDetailActivityInitBinding4WriteAnswer) : Function1<Unit, Unit> {
    override fun invoke(unit: Unit) {
        Navigator.openWriteAnswer(parent.parent.parent.activity, parent.parent.parent.activity.viewModel.currentModel())
    }
}
