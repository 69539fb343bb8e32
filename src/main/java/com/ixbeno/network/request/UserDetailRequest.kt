package com.ixbeno.network.request

import com.ixbeno.content.request.GetSudyDetail
import com.ixbeno.content.response.UserDetail
import com.ixbeno.network.ApiThrowable
import com.ixbeno.network.base.BaseRequest
import com.ixbeno.utils.JsonCache
import com.ixbeno.utils.RequestSudyDetailFailed
import com.ixbeno.utils.enums.CacheMode
import com.torririx.base.util.ex.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers

class UserDetailRequest(userId: String) : BaseRequest<UserDetail>(GetSudyDetail(userId)) {

    override val checkChinese: Boolean
        get() = true

    // Cache key: api name, user id and target user id.
    override val cache = JsonCache(UserDetail::class.java.simpleName, "${model.api_name}_${(model as GetSudyDetail).user_id}_${(model as GetSudyDetail).to_user_id}")

    /**
     * Errors end the request quietly; callers that need the detail catch the empty result.
     */
    override val error = CacheMode.defaultMode()

    /**
     * A refused detail (a deactivated or blocked user) is posted on the main thread as
     * RequestSudyDetailFailed with the server's code, for the screens that show why.
     */
    override fun deserialize(content: String): UserDetail = try {
        super.deserialize(content)
    } catch (e: ApiThrowable) {
        AndroidSchedulers.mainThread().scheduleDirect { EventBus.post(RequestSudyDetailFailed((model as GetSudyDetail).to_user_id, e.code)) }
        throw e
    }

    /**
     * Rewrites the cached detail with is_refresh "1" or "0" and returns it. With nothing cached,
     * null is saved and returned.
     */
    fun refreshDetail(refresh: Boolean): com.ixbeno.content.response.UserDetail? {
        val detail: com.ixbeno.content.response.UserDetail? = readFromCache() as com.ixbeno.content.response.UserDetail?
        val newDetail = detail?.copy(is_refresh = if (refresh) "1" else "0")
        cache?.save(newDetail)
        return newDetail
    }
}
