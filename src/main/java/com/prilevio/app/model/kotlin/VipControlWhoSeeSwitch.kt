/*
 * Request model carrying the who-can-see-you switch value, with user_id defaulting to the session
 * user's id or empty.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel
import com.prilevio.app.utils.kotlin.ex.UserSession

/**
 * VIP用户-私密状态开关
 */
data class VipControlWhoSeeSwitch (
    val is_open_control_who_see_you: String,
    val user_id: String = UserSession.currentUser()?.user_id ?: ""
): RequestModel() {
    override fun appName(): String {
        return "vip_control_woh_see_switch"
    }
}
