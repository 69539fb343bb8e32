/*
 * A single RequestModel whose answer parses as one ReceivedSugarsModel, while the
 * IListRequestModel side names SugarModel as the item that gives page marks.
 */
package com.ixbeno.content.request

import com.ixbeno.content.IListRequestModel
import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.ReceivedSugarsModel
import com.ixbeno.content.response.SugarModel

/** The sugars the signed-in user sent, paged like the received ones. */
data class SendSugarsList(
    override var last_info_sort_mark: String = "",
    val limit: String = "20"
) : RequestModel<ReceivedSugarsModel>(), IListRequestModel<SugarModel> {

    override val api_name: String = "sent_sugars_list"

    override fun response(): Class<ReceivedSugarsModel> = ReceivedSugarsModel::class.java

    override fun responseItem(): Class<SugarModel> = SugarModel::class.java

    /**
     * Never null: each next page starts after the last sugar's sent_sugar_id.
     */
    override fun lastMark(data: SugarModel): String = data.sent_sugar_id
}
