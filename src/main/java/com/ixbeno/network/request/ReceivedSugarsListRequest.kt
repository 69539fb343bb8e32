/*
 * Fetches received sugars as a list; because the response wraps its items, a second request on the
 * same model deserializes the whole ReceivedSugarsModel.
 */
package com.ixbeno.network.request

import com.ixbeno.content.request.ReceivedSugarsList
import com.ixbeno.content.response.ReceivedSugarsModel
import com.ixbeno.content.response.SugarModel
import com.ixbeno.network.base.BaseListRequest
import com.ixbeno.network.base.BaseRequest

class ReceivedSugarsListRequest(
    data: ReceivedSugarsList = ReceivedSugarsList()
) : BaseListRequest<SugarModel>(data) {

    override val checkChinese: Boolean
        get() = true

    private val receivedRequest = BaseRequest<ReceivedSugarsModel>(data)

    /**
     * Returns only list_infos, and every other field of the wrapper is dropped.
     */
    override fun parseList(content: String): List<SugarModel> {
        val data = receivedRequest.deserialize(content)
        return data.list_infos
    }
}
