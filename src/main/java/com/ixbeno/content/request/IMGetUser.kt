package com.ixbeno.content.request

import com.ixbeno.UserService
import com.ixbeno.content.IRequestModel
import com.ixbeno.content.response.UserInfo
import com.ixbeno.network.base.BaseRequest
import io.reactivex.Observable

/**
 * Asks for the name and avatar that the chat screens show for [user_id]. The user asked about is
 * named user_id here, so the request carries its own fields instead of ClientModel's.
 */
class IMGetUser : IRequestModel {
    var user_id: String = ""
    val token: String = UserService.currentUser()?.token ?: ""

    override val api_name = "im_get_user"

    override fun response() = UserInfo::class.java

    fun request(): Observable<UserInfo> = BaseRequest<UserInfo>(this).request()
}
