package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

/**
 * A user's profile as the user detail answer gives it: who they are, where, and their work. Flags
 * are "0"/"1" text; sex "1" is male; nearby is the distance in metres ("999999999" unknown).
 */
class UserProfile(
    val user_id: String = "",
    val type: String = "",
    val realname: String = "",
    val avatar: String = "",
    val sex: String = "",
    /** Who the user is interested in: "1" both, "2" men, "3" women. */
    val sex_filter: String = "",
    override val birthday: String = "",
    /** Unix seconds. */
    override val birthday_timestamp: String = "",
    override val country: String = "",
    override val state: String = "",
    override val city: String = "",
    val occupation: String = "",
    val net_assets: String = "",
    val education: String = "",
    /** The "about me" text. */
    val signature: String = "",
    val nearby: String = "",
    /** Unix seconds. */
    val last_login_time: String = "",
    val is_vip: String = "0",
    val is_verify: String = "0",
    val verify_type: String = "",
    val images: List<ImageModel> = emptyList(),
    val images_count: String = "0"
) : BaseContent(), UserCity, UserBirthday {
    val isDaddy: Boolean
        get() = type == "d"
}
