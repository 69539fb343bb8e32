/*
 * Rx consumer for a successful date-visibility change: it writes the switch's state into the
 * activity's userDetail, then broadcasts it.
 */
package com.ixbeno.ui.me

import android.widget.Switch
import com.ixbeno.R
import com.ixbeno.content.response.Success
import com.ixbeno.utils.DateVisibilityEvent
import io.reactivex.functions.Consumer
import org.jetbrains.anko.find
import com.torririx.base.util.ex.EventBus

class DateSwitchSuccessHandler(val activity: EditProfileActivity) : Consumer<Success> {
    override fun accept(it: Success) {
        // regist_date holds the time in seconds while enabled, empty otherwise
        activity.userDetail = activity.userDetail.copy(regist_date = if (activity.find<Switch>(R.id.dateSwitch).isChecked) (System.currentTimeMillis() / 1000).toString() else "")
        // The switch is read again after the copy, so the event carries the same state that was
        // just stored in regist_date.
        EventBus.post(DateVisibilityEvent(activity.find<Switch>(R.id.dateSwitch).isChecked))
    }
}
