/*
 * Error callback for a failed profile change: it posts an error event with the modify-failed
 * message and resets the date switch from userDetail, which DateSwitchSuccessHandler writes on
 * success.
 */
package com.ixbeno.ui.me

import android.widget.Switch
import com.torririx.base.util.ErrorEvent
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.ixbeno.R
import org.jetbrains.anko.find

class ModifyFailedHandler(val activity: EditProfileActivity) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        EventBus.post(ErrorEvent(DimenUtil.getString(R.string.modify_failed)))
        // Restore the switch to the last saved state
        val dateSwitch = activity.find<Switch>(R.id.dateSwitch)
        // A non-empty regist_date means the switch should be checked.
        dateSwitch.isChecked = activity.userDetail.regist_date.isNotEmpty()
    }
}
