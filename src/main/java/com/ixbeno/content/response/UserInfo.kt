package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

/**
 * One user of the people lists. nearby is the distance in metres; "999999999" means unknown.
 */
class UserInfo(
    val user_id: String = "",
    val realname: String = "",
    val avatar: String = "",
    val type: String = "",
    val sex: String = "",
    val age: String = "",
    val country: String = "",
    val state: String = "",
    val city: String = "",
    val nearby: String = "",
    val last_login_time: String = "",
    val is_vip: String = "0",
    val is_verify: String = "0",
    val verify_type: String = ""
) : BaseContent() {
    /** Set on a user that an earlier page already held. */
    var is_deleted: Boolean = false
}
