/*
 * Requests WeChat coin payment data for an id, using BaseRequest's default settings without
 * overrides.
 */
package com.ixbeno.network.request.account

import com.ixbeno.content.request.GetWechatCoinData
import com.ixbeno.content.response.WechatCoinPay
import com.ixbeno.network.base.BaseRequest

class WechatCoinRequest(id: String) : BaseRequest<WechatCoinPay>(GetWechatCoinData(id))
