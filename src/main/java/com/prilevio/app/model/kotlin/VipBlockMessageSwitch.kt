/*
 * Request model carrying the block-message switch value; user_id defaults to the session user's
 * id, else empty.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel
import com.prilevio.app.utils.kotlin.ex.UserSession

/**
 * VIP用户-防止骚扰消息开关
 */
data class VipBlockMessageSwitch (
    val is_open_block_message: String,
    val user_id: String = UserSession.currentUser()?.user_id ?: ""
): RequestModel() {

    override fun appName(): String {
        return "vip_blockmessage_switch"
    }

}
