/*
 * Builds a paid-membership purchase request for a chosen price, with the reply parsed as a
 * WechatPay object.
 */
package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.WechatPay
import com.ixbeno.utils.extensions.getApplication

/**
 * package_name defaults to the running app's package name, read when the object is built.
 */
data class GetWechatVipData(
    val price_id: String,
    val package_name: String = getApplication().applicationInfo.packageName
) :
    RequestModel<WechatPay>() {
    override val api_name: String = "android_wechat_buy_vip"

    override fun response(): Class<WechatPay> {
        return WechatPay::class.java
    }

}
