/*
 * Rx function that turns a value into an Observable of Unit and skips the network when both the
 * current user's profile and detail are cached. The cache lookups use the current user's id, while
 * the network request is built from the incoming value. The fetched list is mapped through
 * ProfileListConsumer.acceptProfiles, so both branches emit Unit.
 */
package com.ixbeno.ui.me

import com.torririx.base.util.ex.withLoading
import com.ixbeno.UserService
import com.ixbeno.content.response.UserDetail
import com.ixbeno.content.response.UserProfile
import com.ixbeno.network.base.RequestListApi
import com.ixbeno.network.request.ProfileRequest
import com.ixbeno.network.request.UserDetailRequest
import com.ixbeno.network.request.UserProfileRequest
import com.torririx.base.util.ex.applySchedulers
import io.reactivex.Observable
import io.reactivex.functions.Function

object ProfileFetchFunction : Function<String, Observable<out Unit>> {
    override fun apply(it: String): Observable<out Unit> {
        val readFromCacheProfile = UserProfileRequest(UserService.currentUser()?.user_id ?: "").readFromCache() as UserProfile?

        val readFromCacheDetail = UserDetailRequest(UserService.currentUser()?.user_id ?: "").readFromCache() as UserDetail?

        // Only fetch from the network when profile or detail is missing from the cache
        return if (readFromCacheProfile != null && readFromCacheDetail != null) Observable.just(Unit) else RequestListApi.fetch(ProfileRequest(it)).applySchedulers().run {
            withLoading().map(ProfileListConsumer::acceptProfiles)
        }
    }

}
