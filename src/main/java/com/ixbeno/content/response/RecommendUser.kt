package com.ixbeno.content.response

import com.ixbeno.content.BaseContent
import java.util.Calendar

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
    fun age(): Int {
        val born = birthday_timestamp.toLongOrNull() ?: return 0
        val birth = Calendar.getInstance().apply { timeInMillis = born * 1000 }
        val now = Calendar.getInstance()
        val years = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
        return if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) years - 1 else years
    }
}
