package com.ixbeno.content.request

import com.ixbeno.content.ListRequestModel
import com.ixbeno.content.response.SugarTalksItem

/**
 * The sugar talks, the last answered first, paged by their sort time.
 */
class SugarTalksList : ListRequestModel<SugarTalksItem>() {
    override val api_name: String = "sudytalks_list"
    val limit: String = "20"

    override fun responseItem() = SugarTalksItem::class.java

    override fun lastMark(data: SugarTalksItem): String? = data.sort_time
}
