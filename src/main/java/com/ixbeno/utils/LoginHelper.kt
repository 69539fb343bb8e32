/*
 * Starts a third-party sign-in chosen by a type code and turns the resulting account into a bind
 * or login request to the app's server. Types "1" and "3" hand off to the QqLogin and WeiboLogin
 * flows, whose success handlers call thirdLogin. Type "2" listens once for an AuthResultEvent,
 * sends WeChat's auth request, then exchanges the code for a token and user info over HTTP before
 * calling thirdLogin. Most failures are posted as ErrorEvent on EventBus. The hosting activity
 * must forward onActivityResult so the QQ and Weibo flows can finish, and must call dispose to end
 * the subscriptions held in the shared CompositeDisposable.
 */
package com.ixbeno.utils

import android.app.Activity
import android.content.Intent
import com.belnovia.addTo
import com.belnovia.login.QqLogin
import com.belnovia.login.WeChatLogin
import com.belnovia.login.WeiboLogin
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.fuel.httpGet
import com.google.gson.Gson
import com.torririx.base.model.ThirdPartyAccount
import com.torririx.base.util.ErrorEvent
import com.torririx.base.util.ex.catchError
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.canLogin
import com.ixbeno.dialog.createPositiveNegativeDialog
import com.ixbeno.network.ApiThrowable
import com.ixbeno.network.request.account.ThirdBindRequest
import com.ixbeno.network.request.account.ThirdLoginRequest
import com.ixbeno.utils.extensions.delayResult
import com.ixbeno.utils.extensions.toErrorMessage
import io.reactivex.disposables.CompositeDisposable

class LoginHelper(private val activity: Activity) {

    /**
     * Kept so onActivityResult can route results into the Weibo flow of type "3"; replaced on each
     * such login.
     */
    private var loginFlow: WeiboLogin? = null

    /**
     * Kept for the same reason for the QQ flow of type "1".
     */
    private var secondaryLoginFlow: QqLogin? = null

    /**
     * Holds the subscriptions made here; once disposed, RxJava disposes anything added later right
     * away, so the helper is not reusable after dispose.
     */
    private val disposables = CompositeDisposable()

    companion object {

        // Overwritten by each account that reaches thirdLogin and shared by all instances because
        // it lives in the companion.
        var activationCode: String = ""
    }

    /**
     * first picks a bind request over a login request in thirdLogin, and activation is passed
     * through unchanged; any unmatched type, such as the default "0", does nothing.
     */
    fun login(first: Boolean
              , activation: String = "0"
              , type: String = "0") {

        // When canLogin() is false the call returns with no effect and no error event.
        if (canLogin()) {

            when (type) {
                "1" -> {

                    val flow = QqLogin(
                            activity =  activity
                            , successHandler = { model -> thirdLogin(model, first, activation) }
                            , errorHandler = { error -> EventBus.post(ErrorEvent(error.toErrorMessage())) })

                    // Stored before login() so that a result arriving in onActivityResult finds
                    // the flow.
                    secondaryLoginFlow = flow
                    flow.login()
                }

                "2" -> {

                    // The listener is in place before sendAuthRequest runs; take(1) ends it after
                    // the first event, and an event with success false is dropped without any
                    // error event.
                    EventBus.observe(AuthResultEvent::class.java)
                            .take(1)
                            .subscribe { event ->

                                if (event.success) {

                                    "https://api.weixin.qq.com/sns/oauth2/access_token?appid=${WeChatLogin.appId}&secret=${WeChatLogin.appSecret}&code=${event.code}&grant_type=authorization_code"
                                            .httpGet()
                                            .response(WeChatTokenDeserializer(Gson())) { _, _, result ->

                                                result.fold({ token ->

                                                    //Request WeChat userinfo
                                                    "https://api.weixin.qq.com/sns/userinfo?access_token=${token.access_token}&openid=${token.openid}"
                                                            .httpGet()
                                                            .response(WeChatUserInfoDeserializer(Gson())) { _, _, info ->

                                                                info.fold({ model ->
                                                                    thirdLogin(ThirdPartyAccount(model.unionid, model.nickname, type = "2"), first, activation)
                                                                }, { error ->
                                                                    EventBus.post(ErrorEvent(error.toErrorMessage()))
                                                                })
                                                            }
                                                }, { error ->
                                                    EventBus.post(ErrorEvent(error.toErrorMessage()))
                                                })
                                            }
                                }
                            }
                            .addTo(disposables)

                    // The outcome of this request comes back only through the AuthResultEvent
                    // observed above, not through onActivityResult.
                    WeChatLogin.sendAuthRequest(activity)
                }

                "3" -> {

                    val flow = WeiboLogin(
                            successHandler = { model -> thirdLogin(model, first, activation) }
                            , errorHandler = { error -> EventBus.post(ErrorEvent(error.toErrorMessage())) })

                    loginFlow = flow
                    flow.login(activity)
                }

                else -> {
                }
            }
        }
    }

    /**
     * The current user is read before the request so that the reactivation branch judges by the
     * state at call time.
     */
    private fun thirdLogin(model: ThirdPartyAccount
                           , first: Boolean
                           , activation: String) {

        // Set before the request is sent, so it is updated even when the request later fails.
        LoginHelper.activationCode = model.activationCode
        val user = UserService.currentUser()

        (if (first) {
            // The bind request takes the same account fields as the login request, but in a
            // different argument order, plus a trailing true.
            ThirdBindRequest(activity, model.id, model.name, model.type, activation, true)
        } else {
            ThirdLoginRequest(model.id, model.name, model.type, activation, activity)
        }).request()
                .catchError { error ->
                    when (error) {
                        is ApiThrowable -> {

                            // Only DEACTIVATE_USER and EMAIL_NOT_EXIST get special handling; every
                            // other code posts the error's own message.
                            when (error.code) {
                                // Account deactivated: ask the user to reactivate it
                                ApiThrowable.DEACTIVATE_USER -> {

                                    // Only a positive answer passes DialogResultFilter. The retry
                                    // sends "1" as activation in place of the caller's value, and
                                    // it uses bind when first is true, when no user was held, or
                                    // when the stored registration type is empty.
                                    activity.createPositiveNegativeDialog(R.string.reactivate_account, R.string.sign_in_will_reactivate)
                                            .filter(DialogResultFilter)
                                            .subscribe {

                                                (if (first || user == null || UserHolder.registerInfo().type.isEmpty()) {
                                                    ThirdBindRequest(activity, model.id, model.name, model.type, "1", true)
                                                } else {
                                                    ThirdLoginRequest(model.id, model.name, model.type, "1", activity)
                                                })
                                                        .request()
                                                        .delayResult(150)
                                                        .catchError(true)
                                                        .subscribe()
                                                        .addTo(disposables)
                                            }
                                            .addTo(disposables)
                                }

                                // Posts a fixed localized string instead of the server's message.
                                ApiThrowable.EMAIL_NOT_EXIST -> EventBus.post(ErrorEvent(DimenUtil.getString(R.string.err_email_not_exist)))

                                else -> EventBus.post(ErrorEvent(error.toErrorMessage()))
                            }
                        }

                        else -> EventBus.post(ErrorEvent(error.toErrorMessage()))
                    }
                }
                .subscribe()
                .addTo(disposables)
    }

    /**
     * Both stored flows receive every result; either may be null if its provider was never
     * started.
     */
    fun onActivityResult(request: Int
                         , result: Int
                         , data: Intent?) {

        loginFlow?.onActivityResult(request, result, data)
        secondaryLoginFlow?.onActivityResult(request, result, data)
    }

    /**
     * Call when the activity goes away; it ends every subscription added to disposables, including
     * the event listener and the dialogs.
     */
    fun dispose() {

        disposables.dispose()
    }
}
