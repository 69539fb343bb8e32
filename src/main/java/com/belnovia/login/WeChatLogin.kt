package com.belnovia.login

import android.app.Activity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.torririx.base.util.ErrorEvent
import com.torririx.base.util.ex.EventBus

/**
 * WeChat sign-in on the real WeChat SDK; a sign-in service, not rebuilt here. The maker's WeChat
 * app id and secret are not in the tree and none is made up, so both are empty. Where no WeChat
 * app is installed, as here, no request is sent: like the QQ and Weibo stand-ins it answers that
 * the user is not signed in, as an ErrorEvent (the sign-in screen shows it).
 */
object WeChatLogin {

    const val appId: String = ""

    const val appSecret: String = ""

    /**
     * Set by sendAuthRequest; WXEntryActivity hands WeChat's answer to it.
     */
    lateinit var api: IWXAPI
        private set

    /**
     * Returns whether the request went to the WeChat app; its answer comes to WXEntryActivity.
     */
    fun sendAuthRequest(activity: Activity): Boolean {
        api = WXAPIFactory.createWXAPI(activity.applicationContext, appId, false)
        if (!api.isWXAppInstalled) {
            EventBus.post(ErrorEvent("Not signed in: WeChat sign-in is not available"))
            return false
        }
        val request = SendAuth.Req()
        request.scope = "snsapi_userinfo"
        return api.sendReq(request)
    }
}
