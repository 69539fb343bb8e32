package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

/**
 * A coin order for WeChat Pay: the fields the WeChat SDK's pay request takes.
 */
data class WechatCoinPay(val appid: String, val partnerid: String, val prepayid: String, val `package`: String,
                         val noncestr: String, val timestamp: Long, val sign: String) : BaseContent()
