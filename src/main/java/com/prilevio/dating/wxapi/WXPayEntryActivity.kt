/*
 * Receives WeChat Pay's result callback and reports it through WeChatPay as a PayEvent. Intents
 * from onCreate and onNewIntent both go to an API built with WeChatLogin's app id, which calls
 * onResp. The activity finishes after each response.
 */
package com.prilevio.dating.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.belnovia.login.WeChatLogin
import com.belnovia.chinese.pay.WeChatPay
import com.torririx.base.pay.PayEvent
import com.ixbeno.utils.extensions.application as app
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 *
 * 微信支付回调
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private val api: IWXAPI = WXAPIFactory.createWXAPI(app, WeChatLogin.appId, false)

    companion object {
        // Shared by all instances for the life of the process, so a success whose prepayId was
        // already posted is not posted again.
        private var lastPrepayId: String = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            api.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        setIntent(intent)
        api.handleIntent(intent, this)
        finish()
    }

    override fun onResp(resp: BaseResp?) {

        if (resp is PayResp) {
            util.log.Logger.log("onResp  " + resp.errCode + "  " + resp.errStr + "  " + resp.openId)
            // Any non-zero code, real failures included, is reported as Cancelled.
            if (resp.errCode != 0) {
                WeChatPay.post(PayEvent.Cancelled)
            } else if (resp.prepayId != lastPrepayId) {
                lastPrepayId = resp.prepayId
                WeChatPay.post(PayEvent.Success(resp.prepayId, "", "", ""))
            }
        }
        // Responses that are not payments post nothing, but the screen still closes.
        finish()
    }

    override fun onReq(req: BaseReq?) {

    }

}
