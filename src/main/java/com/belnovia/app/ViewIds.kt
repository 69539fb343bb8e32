/*
 * Exposes four view ids from com.ixbeno.R as Int values for lookup.
 */
package com.belnovia.app

import com.ixbeno.R

object ViewIds {
    val alipay: Int = R.id.alipay
    val alipayBox: Int = R.id.alipayBox
    val wechat: Int = R.id.wechat
    val wechatBox: Int = R.id.wechatBox
}
