package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.StringResponse

/**
 * Orders the coin pack [price_id] for Alipay; the answer's data is the signed order string.
 */
class GetAlipayCoinData(val price_id: String) : RequestModel<StringResponse>() {
    override val api_name = "android_alipay_buy_coins"

    override fun response() = StringResponse::class.java
}
