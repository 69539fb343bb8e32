/*
 * Sends a WeChat Pay request built from a JSON order string through the WeChat OpenSDK. init must
 * run before pay: it creates the API with the app id from WeChatLogin and registers the app, and
 * pay uses that lateinit field.
 */
package com.belnovia.chinese.pay

import android.app.Activity
import com.belnovia.login.WeChatLogin
import com.torririx.base.pay.BasePay
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONException
import org.json.JSONObject

object WeChatPay : BasePay() {
    private lateinit var api: IWXAPI

    override fun init(activity: Activity) {
        api = WXAPIFactory.createWXAPI(activity, WeChatLogin.appId)
        api.registerApp(WeChatLogin.appId)
    }

    override fun pay(activity: Activity, group: Int, id: String) {
        try {
            // id must be a JSON object holding all seven keys. Malformed text or a missing key
            // throws JSONException, which is caught, so no request is sent.
            val json = JSONObject(id)
            val req = PayReq()
            req.appId = json.getString("appid")
            req.partnerId = json.getString("partnerid")
            req.prepayId = json.getString("prepayid")
            req.packageValue = json.getString("package")
            req.nonceStr = json.getString("noncestr")
            // timestamp is read as a number and sent as its decimal text, so 1500000000 becomes
            // "1500000000".
            req.timeStamp = json.getLong("timestamp").toString()
            req.sign = json.getString("sign")
            api.sendReq(req)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }
}
