/*
 * Holds a signed payment order (app, partner, prepay id, package, nonce, timestamp, signature)
 * plus a VIP expiry value, as BaseContent.
 */
package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

data class WechatPay(val appid: String, val partnerid : String, val prepayid: String, val `package`: String, val noncestr: String, val timestamp: Long, val sign: String, val vip_expiry_date: Long):BaseContent()
