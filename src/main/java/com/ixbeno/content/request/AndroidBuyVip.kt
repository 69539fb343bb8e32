package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.VipExpiryDate

/**
 * Hands a store purchase of a VIP plan to the server, which checks it and answers the new expiry
 * date. [term_of_validity] is the plan's length in months.
 */
class AndroidBuyVip(val purchase_token: String, val product_id: String, val term_of_validity: String) :
    RequestModel<VipExpiryDate>() {
    override val api_name = "android_buy_vip"

    override fun response() = VipExpiryDate::class.java
}
