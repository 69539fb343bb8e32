package com.ixbeno.network.request.account

import android.app.Activity
import com.ixbeno.UserService
import com.ixbeno.content.request.ThirdInfoLogin
import com.ixbeno.content.response.User
import com.ixbeno.network.base.BaseRequest
import com.ixbeno.utils.enums.CacheMode
import com.torririx.base.util.ex.withLoading
import io.reactivex.Observable

/**
 * Signs up (or logs in) with a sign-in service's account and the sign-up screens' profile, then
 * saves the user; errors go to the subscriber. [loading] shows the loading indicator meanwhile.
 */
class ThirdBindRequest(activity: Activity, id: String, name: String, platform: String,
                       activation: String, private val loading: Boolean) :
        BaseRequest<User>(ThirdInfoLogin(id, name, platform, activation)) {

    override val error = CacheMode.silentErrorCode()

    override fun request(): Observable<User> = super.request()
            .let { if (loading) it.withLoading() else it }
            .doOnNext { UserService.saveUser(it) }
}
