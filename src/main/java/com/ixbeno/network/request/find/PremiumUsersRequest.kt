/*
 * Loads pages of premium users through the shared list request and flags any user whose id arrived
 * on an earlier page as deleted. A page counter, reset by applyUserType, limits non-VIP callers to
 * one page when a vipAction is given. resetSortMark clears the id set but not the counter.
 */
package com.ixbeno.network.request.find

import com.ixbeno.UserService
import com.ixbeno.content.request.GetUsers
import com.ixbeno.content.response.UserInfo
import com.ixbeno.network.ApiThrowable
import com.ixbeno.network.base.BaseListRequest
import com.ixbeno.utils.enums.CacheMode
import io.reactivex.Observable

class PremiumUsersRequest(isTime: Boolean, private val vipAction: (() -> Unit)? = null) : BaseListRequest<UserInfo>(GetUsers.premium(isTime)) {
    override val checkChinese: Boolean = true

    override val checkUser: Boolean = true

    // Ids already delivered; entries seen again are flagged as deleted
    private val deletedIds = mutableSetOf<String>()

    override fun resetSortMark() {
        super.resetSortMark()
        deletedIds.clear()
    }

    private var sourceType = CacheMode.DEFAULT.value
    /**
     * The getter indexes CacheMode.values() by the stored value, so a mode reads back unchanged
     * only when its value equals its ordinal.
     */
    override var errorMode: CacheMode
        get() = CacheMode.values()[sourceType]
        set(value) {
            sourceType = value.value
        }

    private var count = 0

    fun applyUserType() {
        count = 0
        (model as? GetUsers)?.let {
            it.type = UserService.currentUser()?.type ?: ""
        }
    }

    // Without VIP only the first page loads; further requests run vipAction and fail
    override fun requestList(refresh: Boolean?): Observable<List<UserInfo>> = if(vipAction != null && !UserService.isVip() && count >= 1) {
        vipAction.invoke()
        Observable.error(ApiThrowable("-3", ""))
    } else super.requestList(refresh).map { it.map { it.apply { is_deleted = deletedIds.contains(user_id) } } }
            .doOnNext {
                // Ids are added after marking, so a page never flags its own entries; only repeats
                // on later pages are flagged.
                deletedIds.addAll(it.map { it.user_id })
                count++
            }
}
