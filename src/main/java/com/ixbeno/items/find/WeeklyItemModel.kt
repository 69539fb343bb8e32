package com.ixbeno.items.find

import com.belnovia.ListItem

/**
 * One week of the weekly stars: its dates, the hottest and the richest user.
 */
data class WeeklyItemModel(
    val date: String,
    val hottestModel: RankingUserModel,
    val richestModel: RankingUserModel
) : ListItem
