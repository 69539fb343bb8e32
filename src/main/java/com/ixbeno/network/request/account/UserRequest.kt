package com.ixbeno.network.request.account

import com.ixbeno.UserService
import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.User
import com.ixbeno.network.base.BaseRequest
import com.ixbeno.utils.enums.CacheMode
import io.reactivex.Observable

/**
 * Fetches the signed-in account again and saves it, so what changed on the server shows.
 */
class UserRequest : BaseRequest<User>(OwnUser()) {

    override val error = CacheMode.silentErrorCode()

    fun fetchUser(): Observable<User> = request().doOnNext { UserService.saveUser(it) }

    private class OwnUser(val to_user_id: String = UserService.currentUser()?.user_id ?: "") : RequestModel<User>() {
        override val api_name = "im_get_user_detail"
        override fun response() = User::class.java
    }
}
