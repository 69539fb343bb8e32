/*
 * Fetches beauty verification info cached per user; with no current user the cache key falls back
 * to "unknown", shared by all signed-out calls.
 */
package com.ixbeno.network.request.account

import com.ixbeno.UserService
import com.ixbeno.content.request.GetBeautyVerifyInfo
import com.ixbeno.content.response.BeautyVerifyInfo
import com.ixbeno.network.base.BaseRequest
import com.ixbeno.utils.JsonCache

class BeautyVerifyRequest : BaseRequest<BeautyVerifyInfo>(GetBeautyVerifyInfo()) {
    override val cache: JsonCache? = JsonCache.forUser(UserService.currentUser()?.user_id ?: "unknown")
}
