/*
 * Requests weekly users and uses the start_time of each extracted entry as the query's
 * last_sort_mark for the next page; reset clears that mark first.
 */
package com.ixbeno.network.request.find

import com.ixbeno.content.request.WeeklyList
import com.ixbeno.content.response.WeeklyUser
import com.ixbeno.network.base.BaseListRequest

class WeeklyUsersRequest(private val weeklyList: WeeklyList = WeeklyList()) : BaseListRequest<WeeklyUser>(weeklyList) {

    override fun resetSortMark() {
        weeklyList.last_sort_mark = ""
        super.resetSortMark()
    }

    override fun extractSortMark(data: WeeklyUser): String? {
        weeklyList.last_sort_mark = data.start_time
        return super.extractSortMark(data)
    }
}
