/*
 * Posts a HideMessageEvent that carries the success string to UserSession. FinishAfterToastAction
 * schedules this task 400 ms ahead, just before it finishes the activity.
 */
package com.prilevio.app.activities.kotlin.talks.write

import com.prilevio.app.R
import com.prilevio.app.bus.events.HideMessageEvent
import com.prilevio.app.utils.kotlin.ex.UserSession

internal object SuccessToastTask : Runnable {
    override fun run() {
        UserSession.post(HideMessageEvent(UserSession.getString(R.string.success_click_it_in_my_moments)))
    }
}
