package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

/**
 * The stars of one week (Unix seconds): who received the most sugars and who spent the most coins.
 */
class WeeklyUser(
    val start_time: String = "",
    val end_time: String = "",
    val hottest_user: RankingUser = RankingUser(),
    val richest_user: RankingUser = RankingUser()
) : BaseContent()
