package com.ixbeno.network.request.account

import com.ixbeno.UserService
import com.ixbeno.content.RequestModel
import com.ixbeno.network.base.BaseRequest
import com.ixbeno.utils.JsonCache
import com.prilevio.app.model.kotlin.IMToken

/**
 * The signed-in user's IM token, kept per user until the IM service refuses it.
 */
class TokenRequest : BaseRequest<IMToken>(GetIMToken()) {

    override val checkUser = true

    override val cache: JsonCache? = UserService.currentUser()?.let { JsonCache(IMToken::class.java.simpleName, it.user_id) }

    private class GetIMToken(val force_refresh: String = "0") : RequestModel<IMToken>() {
        override val api_name = "get_im_token"
        override fun response() = IMToken::class.java
    }
}
