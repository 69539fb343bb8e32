package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.UserDetail

/**
 * Asks for the detail of [to_user_id] as the signed-in user sees it.
 */
data class GetSudyDetail(val to_user_id: String) : RequestModel<UserDetail>() {
    override val api_name: String
        get() = "sudy_detail"

    override fun response(): Class<UserDetail> = UserDetail::class.java
}
