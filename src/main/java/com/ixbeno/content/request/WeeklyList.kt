package com.ixbeno.content.request

import com.ixbeno.UserService
import com.ixbeno.content.ListRequestModel
import com.ixbeno.content.response.WeeklyUser

/**
 * Both defaults read UserService.isDaddy() at construction, so want_user_type always holds the
 * opposite of user_type.
 */
data class WeeklyList(
        val user_type: String = if (UserService.isDaddy()) "d" else "b",
        val want_user_type: String = if (UserService.isDaddy()) "b" else "d",
        var last_sort_mark: String = "",
) : ListRequestModel<WeeklyUser>() {
    override val api_name: String = "star_weekly"

    override fun responseItem() = WeeklyUser::class.java
    override fun lastMark(data: WeeklyUser) = data.start_time
}
