/*
 * Blocks a user on the server and, only after a successful response, notifies the app and the IM
 * layer and drops cached user lists that could still show that user.
 */
package com.ixbeno.network.request.account

import com.ixbeno.content.request.Block
import com.ixbeno.content.response.Success
import com.ixbeno.network.base.BaseRequest
import com.ixbeno.network.request.find.NearbyUserRequest
import com.ixbeno.network.request.find.PremiumUsersRequest
import com.ixbeno.network.request.find.RecommendedUsersRequest
import com.ixbeno.network.request.find.VerifiedUsersRequest
import com.ixbeno.network.request.relation.VisibilityRequest
import com.ixbeno.utils.BlockUserEvent
import com.ixbeno.utils.enums.CacheMode
import com.ixbeno.utils.extensions.delayResult
import com.ixbeno.utils.rong.IMUtil
import io.reactivex.Observable
import com.torririx.base.util.ex.EventBus

class BlockUserRequest(private val userId: String) : BaseRequest<Success>(Block(userId)) {
    /**
     * Errors from the block call are shown to the user through CacheMode.showErrorCode().
     */
    override val error = CacheMode.showErrorCode()

    override fun request(): Observable<Success> {
        // The side effects run in doOnNext, so a failed block leaves caches and IM state
        // untouched; the result is then passed on through delayResult(100).
        return super.request().doOnNext {
            EventBus.post(BlockUserEvent(userId))
            IMUtil.blockUser(userId)

            // Cached user lists may still contain the blocked user
            VerifiedUsersRequest(true).clearCache()
            // Both argument values are cleared, covering either variant that may hold cached data.
            VerifiedUsersRequest(false).clearCache()
            NearbyUserRequest().clearCache()
            PremiumUsersRequest(true).clearCache()
            PremiumUsersRequest(false).clearCache()
            RecommendedUsersRequest().clearCache()
            // Visibility caches are cleared for each of the arguments "1", "2" and "3".
            VisibilityRequest("1").clearCache()
            VisibilityRequest("2").clearCache()
            VisibilityRequest("3").clearCache()
        }.delayResult(100)
    }
}
