/*
 * Wraps the app-bar expansion flag computed in TalkDetailActivity in a StepAction for
 * viewModel.action.
 */
package com.prilevio.app.activities.kotlin.talks.detailTest

import com.prilevio.app.utils.kotlin.StepAction

internal object OperatingLayoutStateFactory : Function1<Boolean, StepAction> {
    override fun invoke(state: Boolean): StepAction {
        return StepAction(state)
    }
}
