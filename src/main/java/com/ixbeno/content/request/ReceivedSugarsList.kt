/*
 * Paged request for received sugars. The reply is a ReceivedSugarsModel holding SugarModel items,
 * and each item's id becomes the mark for fetching the following page.
 */
package com.ixbeno.content.request

import com.ixbeno.content.IListRequestModel
import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.ReceivedSugarsModel
import com.ixbeno.content.response.SugarModel
import com.ixbeno.utils.PolicyConfig

/**
 * An empty last_info_sort_mark requests the first page, and limit defaults to "20" as a string.
 */
data class ReceivedSugarsList(
    override var last_info_sort_mark: String = "",
    val limit: String = "20"
) : RequestModel<ReceivedSugarsModel>(), IListRequestModel<SugarModel> {

    /**
     * The PolicyConfig suffix is read once per instance.
     */
    override val api_name: String = "received_sugars_list${PolicyConfig.localeSuffix}"

    override fun response(): Class<ReceivedSugarsModel> {
        return ReceivedSugarsModel::class.java
    }

    override fun responseItem(): Class<SugarModel> {
        return SugarModel::class.java
    }

    /**
     * Unlike LikeMeList, this mark is declared non-null and comes from sent_sugar_id.
     */
    override fun lastMark(data: SugarModel): String {
        return data.sent_sugar_id
    }

}
