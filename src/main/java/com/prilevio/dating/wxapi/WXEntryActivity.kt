/*
 * Receives WeChat's callback for a sign-in request and turns it into an AuthResultEvent on the
 * EventBus. onCreate passes the launching intent to the shared WeChatLogin API, which calls back
 * into onResp. An auth response with errCode ERR_OK posts its code with true; any other auth
 * response posts an empty code with false. The activity always finishes.
 */
package com.prilevio.dating.wxapi

import android.app.Activity
import android.os.Bundle
import com.belnovia.login.WeChatLogin
import com.torririx.base.util.ex.EventBus
import com.ixbeno.utils.AuthResultEvent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * 微信登陆回调
 *
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // Errors here are only printed, and onResume still closes the screen.
            WeChatLogin.api.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onReq(baseReq: BaseReq) {
    }

    override fun onResp(baseResp: BaseResp) {

        when (baseResp.errCode) {

            BaseResp.ErrCode.ERR_OK -> {
                when (baseResp) {
                    is SendAuth.Resp -> {
                        val code = (baseResp as SendAuth.Resp).code
                        EventBus.post(AuthResultEvent(code, true))
                    }
                }
            }

            else -> when (baseResp) {
                is SendAuth.Resp -> {
                    // Every non-OK code, whether cancel or deny, reaches listeners as the same
                    // failure.
                    EventBus.post(AuthResultEvent("", false))
                }
            }

        }
        finish()
    }

    override fun onResume() {
        super.onResume()
        finish()
    }
}
