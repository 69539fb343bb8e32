/*
 * Requests Alipay VIP payment data for an id, with the user check switched on and errors shown
 * through CacheMode.showErrorCode().
 */
package com.ixbeno.network.request.account

import com.ixbeno.content.request.GetAlipayVipData
import com.ixbeno.content.response.AndroidAlipayVip
import com.ixbeno.network.base.BaseRequest
import com.ixbeno.utils.enums.CacheMode

class AlipayVipRequest(id: String) : BaseRequest<AndroidAlipayVip>(GetAlipayVipData(id)) {
    override val checkUser = true
    override val error = CacheMode.showErrorCode()
}
