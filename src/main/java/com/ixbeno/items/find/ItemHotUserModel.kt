/*
 * Converts a recommended-user response into the display model for a hot-user item. Raw string
 * flags and codes become booleans, counts, icon and string resource ids, and short capped text
 * lines, and a resource field holds -1 when no icon or text applies.
 */
package com.ixbeno.items.find

import com.ixbeno.R
import com.ixbeno.content.response.RecommendUser
import com.ixbeno.utils.enums.VerifyType
import com.ixbeno.utils.extensions.formatDistance
import com.ixbeno.utils.extensions.formatTimeInterval

fun RecommendUser.toModel(): HotUserModel {
    // Age is always included, and the place is the first non-empty value of city, state and
    // country; each part longer than 11 characters is cut to 11 plus an ellipsis.
    val info = listOfNotNull(age().toString(), when {
        city.isNotEmpty() -> city
        state.isNotEmpty() -> state
        country.isNotEmpty() -> country
        else -> null
    }).joinToString(" / ") {
        if (it.length > 11) "${it.take(11)}..." else it
    }

    // Only an is_verify of "2" counts as verified, and verify_type then decides between income and
    // beauty.
    val verify = when {
        is_verify != "2" -> VerifyType.NONE
        verify_type == "daddy_income" -> VerifyType.INCOME
        else -> VerifyType.BEAUTY
    }

    val extraInfo = listOf(nearby.formatDistance(), last_login_time.formatTimeInterval())
            .filter { it.isNotEmpty() }.joinToString(" | ") {
        if (it.length > 11) "${it.take(11)}..." else it
    }

    // Contact type icon, never shown for daddy accounts
    val contactIconType = contact_info_type.toIntOrNull()
    // Codes that don't parse, or that fall outside 0..7, also give -1.
    val contactIcon = if (isDaddy || contactIconType == null || contactIconType !in 0..7) {
        -1
    } else {
        when (contactIconType) {
            0 -> R.mipmap.ic_hot_user_phone
            1 -> R.mipmap.ic_hot_user_email
            2 -> R.mipmap.ic_hot_user_instagram
            3 -> R.mipmap.ic_hot_user_kik
            4 -> R.mipmap.ic_hot_user_snapchat
            5 -> R.mipmap.ic_hot_user_skype
            6 -> R.mipmap.ic_hot_user_wechat
            7 -> R.mipmap.ic_hot_user_qq
            else -> -1
        }
    }

    // For type "3", a sex value of "1" picks the daddy wording; any unknown type gives -1.
    val logText = when (log_type) {
        "1" -> R.string.just_join_sudy
        "2" -> R.string.just_upgraded
        "3" -> if (sex == "1") R.string.got_daddy_verified else R.string.got_baby_verified
        "4" -> R.string.well_liked
        "5" -> R.string.posted_new_moments
        "6" -> R.string.posted_new_photos
        "7" -> R.string.posted_a_new_video
        else -> -1
    }

    // Counts that don't parse become 0, and the last flag is true only when both is_liked and
    // is_like_me are "1".
    return HotUserModel(user_id, realname, avatar, info, verify, is_vip == "1", contactIcon,
            images_count.toIntOrNull() ?: 0, video_count.toIntOrNull() ?: 0, audio_count.toIntOrNull() ?: 0, logText,
            extraInfo, sex_filter, is_liked == "1", online_date, is_like_me == "1",
            is_liked == "1" && is_like_me == "1")
}
