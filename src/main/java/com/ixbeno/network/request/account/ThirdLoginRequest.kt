package com.ixbeno.network.request.account

import android.app.Activity
import com.ixbeno.UserService
import com.ixbeno.content.request.ThirdLogin
import com.ixbeno.content.response.User
import com.ixbeno.network.base.BaseRequest
import com.ixbeno.utils.enums.CacheMode
import io.reactivex.Observable

/**
 * Logs in with a sign-in service's account and saves the user; errors go to the subscriber.
 */
class ThirdLoginRequest(id: String, name: String, platform: String, activation: String,
                        activity: Activity) : BaseRequest<User>(ThirdLogin(id, name, platform, activation)) {

    override val error = CacheMode.silentErrorCode()

    override fun request(): Observable<User> = super.request().doOnNext { UserService.saveUser(it) }
}
