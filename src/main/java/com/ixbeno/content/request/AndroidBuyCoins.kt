package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.CoinNumber

/**
 * Hands a store purchase of the coin pack [price_id] to the server, which checks it and answers
 * the new coin balance.
 */
class AndroidBuyCoins(val purchase_token: String, val product_id: String, val price_id: String) :
    RequestModel<CoinNumber>() {
    override val api_name = "android_buy_coins"

    override fun response() = CoinNumber::class.java
}
