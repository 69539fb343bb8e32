package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.AndroidAlipayVip

/**
 * Orders the VIP plan [price_id] for Alipay; the answer holds the signed order for the Alipay SDK.
 */
class GetAlipayVipData(val price_id: String) : RequestModel<AndroidAlipayVip>() {
    override val api_name = "android_alipay_buy_vip"

    override fun response() = AndroidAlipayVip::class.java
}
