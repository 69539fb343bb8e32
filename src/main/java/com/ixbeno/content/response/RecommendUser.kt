package com.ixbeno.content.response

import com.ixbeno.content.BaseContent
import com.prilevio.app.utils.KeyboardUtils

/**
 * A user of the recommended list; sort_mark and last_sort_mark are the cursor of the next page.
 * is_deleted marks a user that an earlier page already held.
 */
class RecommendUser(
    val user_id: String = "",
    val realname: String = "",
    val avatar: String = "",
    val type: String = "",
    val sex: String = "",
    val sex_filter: String = "",
    val birthday_timestamp: String = "",
    val country: String = "",
    val state: String = "",
    val city: String = "",
    val nearby: String = "",
    val last_login_time: String = "",
    val online_date: String = "",
    val is_vip: String = "0",
    val is_verify: String = "0",
    val verify_type: String = "",
    val contact_info_type: String = "",
    val log_type: String = "",
    val images_count: String = "0",
    val video_count: String = "0",
    val audio_count: String = "0",
    val is_liked: String = "0",
    val is_like_me: String = "0",
    val sort_mark: String = "",
    val last_sort_mark: String = ""
) : BaseContent() {

    var is_deleted: Boolean = false

    val isDaddy: Boolean
        get() = type == "d"

    /**
     * Whole years since the birthday; 0 when it is unknown.
     */
    fun age(): Int = KeyboardUtils.formatAge(birthday_timestamp, "")
}
