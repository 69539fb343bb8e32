/*
 * Requests WeChat VIP payment data for an id, with the user check on and errors shown through
 * CacheMode.showErrorCode(), as the Alipay VIP request does.
 */
package com.ixbeno.network.request.account

import com.ixbeno.content.request.GetWechatVipData
import com.ixbeno.content.response.WechatPay
import com.ixbeno.network.base.BaseRequest
import com.ixbeno.utils.enums.CacheMode

class WechatVipRequest(id: String) : BaseRequest<WechatPay>(GetWechatVipData(id)) {
    override val checkUser = true
    override val error = CacheMode.showErrorCode()

}
