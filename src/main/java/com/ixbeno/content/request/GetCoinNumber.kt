package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.CoinNumber

/**
 * Asks for the signed-in user's coin balance.
 */
class GetCoinNumber : RequestModel<CoinNumber>() {
    override val api_name = "user_coins_num"

    override fun response() = CoinNumber::class.java
}
