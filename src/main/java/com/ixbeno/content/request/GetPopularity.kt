package com.ixbeno.content.request

import com.ixbeno.content.ListRequestModel
import com.ixbeno.content.response.PopularityItem

/**
 * The parts of the user's popularity; one list, not paged.
 */
class GetPopularity : ListRequestModel<PopularityItem>() {
    override val api_name: String = "popularity"

    override val key: String = "${api_name}_$user_id"

    override fun responseItem() = PopularityItem::class.java

    override fun lastMark(data: PopularityItem): String? = null
}
