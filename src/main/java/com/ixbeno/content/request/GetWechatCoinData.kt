/*
 * Request model for buying coins through WeChat on Android; it sends the chosen price_id and this
 * app's package name, and parses the reply as WechatCoinPay.
 */
package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.WechatCoinPay
import com.ixbeno.utils.extensions.getApplication

data class GetWechatCoinData (val price_id: String,
                              val package_name :String = getApplication().applicationInfo.packageName,

) : RequestModel<WechatCoinPay>(){
    override val api_name: String
        get() = "android_wechat_buy_coins"

    override fun response(): Class<WechatCoinPay> {
        return WechatCoinPay::class.java
    }
}
