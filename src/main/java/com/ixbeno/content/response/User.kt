package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

/**
 * The signed-in account as the login answer gives it; flags are "0"/"1" text.
 */
class User(
    val user_id: String = "",
    val token: String = "",
    val email: String = "",
    /** "d" daddy, "b" baby. */
    val type: String = "",
    val realname: String = "",
    val avatar: String = "",
    /** "1" male. */
    val sex: String = "",
    /** Who the user is interested in: "1" both, "2" men, "3" women. */
    val sex_filter: String = "",
    val net_assets: String = "",
    val education: String = "",
    var is_vip: String = "0",
    /** Unix seconds. */
    var vip_expiry_date: String = "",
    /** "1" pending, "2" verified, "3" failed. */
    var is_verify: String = "0",
    val verify_type: String = "",
    var beauty_verify_is_disabled: String = "0",
    /** "3" marks a failed change of the verification photo. */
    var change_beauty_verify_state: String = "0",
    /** "3" marks a profile that failed review. */
    var is_certified: String = "0",
    var is_passed_by_admin: String = "0",
    val is_quickpass: String = "0",
    val is_certified_email: String = "0",
    /** "1" when new messages notify. */
    val message_noti_switch: String = "1",
    val third_user_id: String = "",
    var coins_num: String = "0",
    /** Unix seconds. */
    val create_time: String = "",
    /** "1" while the user gets the newsletter email. */
    val email_subscribe: String = "0",
    val country: String = "",
    val state: String = "",
    val city: String = "",
    val longitude: String = "",
    val latitude: String = "",
    val language: String = ""
) : BaseContent() {
    val isDaddy: Boolean
        get() = type == "d"

    /** VIP while is_vip is set and the expiry date (Unix seconds) has not passed. */
    fun vip(): Boolean = is_vip == "1" && (vip_expiry_date.toLongOrNull() ?: Long.MAX_VALUE) >= System.currentTimeMillis() / 1000

    fun certifyFail(): Boolean = is_certified == "3"

    /** The profile is still to be sent: not yet reviewed, or an account without its type. */
    fun needPeddenInfo(): Boolean = is_certified == "0" || user_id.isNotEmpty() && type.isEmpty()
}
