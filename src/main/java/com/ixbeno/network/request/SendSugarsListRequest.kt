/*
 * Fetches sent sugars and parses each response with the same ReceivedSugarsModel wrapper that
 * received sugars use.
 */
package com.ixbeno.network.request

import com.ixbeno.content.request.SendSugarsList
import com.ixbeno.content.response.ReceivedSugarsModel
import com.ixbeno.content.response.SugarModel
import com.ixbeno.network.base.BaseListRequest
import com.ixbeno.network.base.BaseRequest

class SendSugarsListRequest(
    data: SendSugarsList = SendSugarsList()
) : BaseListRequest<SugarModel>(data) {

    private val sendRequest = BaseRequest<ReceivedSugarsModel>(data)

    /**
     * A second BaseRequest on the same model does the deserializing, and only list_infos is
     * returned.
     */
    override fun parseList(content: String): List<SugarModel> {
        val data = sendRequest.deserialize(content)
        return data.list_infos
    }
}
