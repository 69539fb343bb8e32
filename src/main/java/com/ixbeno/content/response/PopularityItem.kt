package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

/**
 * One part of the user's popularity: what it counts (likes, visits, sugars), how many, and the
 * points they give.
 */
data class PopularityItem(val title: String = "", val count: String = "0", val score: String = "0") : BaseContent()
