/*
 * Wraps an API error code as a Throwable whose message is resolved once, at construction, into
 * user-facing text. resolveMessage maps the network code to the no-internet string; otherwise it
 * looks up an "err_<code>" string resource by name and falls back to the server-supplied info.
 * getJson re-serializes code and message into a response-shaped JSON object, and isShow lets
 * callers skip display for the not-VIP refresh code.
 */
package com.ixbeno.network

import com.torririx.base.BaseApplication
import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R
import com.ixbeno.gson

class ApiThrowable(val code: String, info: String? = null) : Throwable(resolveMessage(code, info)) {

    /**
     * The code is inserted unquoted, so "50002" becomes a JSON number while gson escapes the
     * message, e.g. {"code":50002,"message":"...","data":{}}.
     */
    fun getJson(): String {
        return "{\"code\":" + code + ",\"message\":" + gson.toJson(message)  + ",\"data\":{}}"
    }

    val isShow: Boolean
        get() = code != userRefreshNotVip

    companion object {
        const val NetWorkError ="404"
        const val needCoinsToView = "50039" /*Need coins to view*/
        const val PASSWORD_WRONG = "50002" /*密码错误，password wrong*/
        const val WRONG_CAPTCHA = "50021" /*INVALID CAPTCHA*/
        const val CAPTCHA_EXPIRED = "50023" /* 验证码超时*/
        const val PROFILE_UNENABLE = "50081"/*您的帐户已被暂停*/
        const val PROOF_ERROR = "50044"  /*Verify failed*/
        const val EMAIL_REGISTER = "50003"  /*EMAIL HAS REGISTERED*/
        const val EMAIL_NOT_EXIST = "50005"  /*EMAIL NOT EXIST*/
        const val BLOCK_USER_COMMENT = "50047"
        const val BLOCK_USER_LIKE = "50046"
        const val ME_BLOCK_THIS_USER = "50058"
        const val OTHER_BLOCK_ME = "50053"
        const val MOMENTS_KEYWORD = "50060"
        const val BANNED_USER = "50048"
        const val DEACTIVATE_USER = "50049"
        const val EMAIL_REGISTED = "50062"

        const val serverError = "0" //没有错误码，服务器出现错误
        const val userNotFound = "-1"
        const val purchaseFailed = "-2"
        const val userRefreshNotVip = "-3"

        fun resolveMessage(code: String, info: String?): String {
            if(code ==NetWorkError){
               return DimenUtil.getString(R.string.oops_no_internect)
            }else {
                var str = code
                // Code 50064 reuses the wrong-password text by looking up err_50002.
                if (code == "50064") {
                    str = PASSWORD_WRONG
                }
                // Look up a localized "err_<code>" string resource
                val context = BaseApplication.context
                val res = context.resources.getIdentifier("err_$str", "string", context.packageName)
                // getIdentifier returns 0 when no resource matches, so an unknown code with null
                // info shows the no-internet text.
                return if (res == 0) {
                    info ?: DimenUtil.getString(R.string.oops_no_internect)
                } else {
                    DimenUtil.getString(res)
                }
            }
        }
    }
}
