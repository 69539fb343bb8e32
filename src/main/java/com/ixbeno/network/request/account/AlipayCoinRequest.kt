/*
 * Fetches Alipay coin payment data for an id and parses the raw JSON itself, so a non-success code
 * becomes an error instead of a normal result.
 */
package com.ixbeno.network.request.account

import com.ixbeno.content.StringResponse
import com.ixbeno.content.request.GetAlipayCoinData
import com.ixbeno.gson
import com.ixbeno.network.ApiThrowable
import com.ixbeno.network.base.BaseRequest
import util.log.Logger

class AlipayCoinRequest(id: String) : BaseRequest<StringResponse>(GetAlipayCoinData(id)) {

    override fun deserialize(content : String): StringResponse {
        val result = gson.fromJson(content, StringResponse::class.java)
        // Only the exact string "200" counts as success; any other code is logged and thrown as
        // ApiThrowable with the server's code and message.
        if (result.code != "200") {
            Logger.log(result.message)
            throw ApiThrowable(result.code, result.message)
        } else {
            return result
        }
    }

}
