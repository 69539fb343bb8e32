/*
 * Builds the profile base-info row from a sex, age and city line, and for other users adds a
 * last-seen and distance line. The model is fixed once at construction and is then returned by
 * initModel. formatElapsed turns the seconds since last login into localized minute, hour or day
 * text.
 */
package com.ixbeno.items.profile

import com.belnovia.recyclerviewmodel.BaseViewModel
import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.content.response.UserProfile
import com.ixbeno.utils.enums.SexType
import com.ixbeno.utils.extensions.application as app
import com.ixbeno.utils.extensions.formatDistance
import kotlin.math.max

class ItemProfileBaseInfoViewModel(user: UserProfile) : BaseViewModel<ProfileBaseInfoModel>() {

    private val model: ProfileBaseInfoModel

    init {
        // Empty parts are dropped, and each kept part longer than 11 characters is cut to 11 plus
        // an ellipsis.
        val baseInfo = listOf(if (SexType.isMale(user.sex)) DimenUtil.getString(R.string.male) else DimenUtil.getString(R.string.female), user.age().toString(), user.city()).filter {
            it.isNotEmpty()
        }.joinToString(" / ") {
            if (it.length > 11) "${it.take(11)}..." else it
        }
        val currentUser = UserService.currentUser()
        // Last-seen time and distance are only shown on other users' profiles
        model = if (currentUser?.user_id != user.user_id) {
            // Both sides are in seconds. An unparseable login time counts as 0, which makes the
            // gap large enough to read as the recent label.
            val interval = System.currentTimeMillis() / 1000 - (user.last_login_time.toIntOrNull() ?: 0)
            val extraInfo = listOf(formatElapsed(interval.toInt()), user.nearby.formatDistance()).filter {
                it.isNotEmpty()
            }.joinToString(" | ") {
                if (it.length > 11) "${it.take(11)}..." else it
            }
            ProfileBaseInfoModel(baseInfo, extraInfo)
        } else {
            ProfileBaseInfoModel(baseInfo, "")
        }
    }

    override fun initModel(): ProfileBaseInfoModel = model

    /**
     * Negative gaps clamp to 0, and anything under a minute shows as 1 minute. For example, 7200
     * seconds is 120 minutes and gives 2 hours, while a week or more gives the recent label.
     */
    private fun formatElapsed(elapsed: Int): String = try {
        val minutes = max(elapsed, 0) / 60
        when {
            minutes < 60 -> {
                val min = if (minutes < 1) {
                    1
                } else {
                    minutes
                }
                String.format(app.getString(R.string.moment_comment_min), min)
            }
            minutes < 60 * 24 -> {
                val hours = minutes / 60
                String.format(app.getString(R.string.moment_comment_h), hours)
            }
            minutes < 60 * 24 * 7 -> {
                val days = minutes / (60 * 24)
                String.format(app.getString(R.string.moment_comment_d), days)
            }
            else -> app.getString(R.string.near_by_recent)
        }
    } catch (e: Exception) {
        val min = 1
        e.printStackTrace()
        String.format(app.getString(R.string.moment_comment_min), min)
    }
}
