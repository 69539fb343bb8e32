package com.ixbeno.network.request

import com.ixbeno.content.other.ProfileData
import com.ixbeno.content.request.GetMomentsList
import com.ixbeno.content.request.GetUserDetail
import com.ixbeno.content.response.Moments
import com.ixbeno.content.response.UserDetail
import com.ixbeno.content.response.UserProfile
import com.ixbeno.network.base.BaseListRequest
import com.ixbeno.network.base.BaseRequest
import com.ixbeno.network.base.CachedListRequest
import io.reactivex.Observable

/**
 * A user's profile page: the first page holds the profile (profile and detail, both cached), then
 * the stories and the first moments; later pages hold more moments. Resetting the mark starts again
 * from the profile; after [stop] no page loads.
 */
class ProfileRequest(private val userId: String) : BaseRequest<ProfileData>(GetUserDetail(userId)), CachedListRequest<ProfileData, String> {

    private val moments = BaseListRequest<Moments>(GetMomentsList(to_user_id = userId))

    private var firstLoaded = false

    private var stopped = false

    fun stop() {
        stopped = true
    }

    /**
     * Fetches the profile and the detail together; each request caches its answer.
     */
    fun profile(): Observable<Pair<UserProfile, UserDetail>> =
        Observable.zip(UserProfileRequest(userId).request(), UserDetailRequest(userId).request(),
            io.reactivex.functions.BiFunction { profile: UserProfile, detail: UserDetail -> profile to detail })

    override fun request(): Observable<ProfileData> = profile().map { ProfileData(profile = it) }

    /**
     * Fetches the profile again so the caches hold what the server now has.
     */
    fun execute() {
        profile().subscribe({}, {})
    }

    override fun isCacheEnabled() = false

    override fun setLastSortMark(lastSortMark: String?) {
        if (lastSortMark == null) {
            firstLoaded = false
            moments.resetSortMark()
        }
    }

    override fun requestList(chinese: Boolean?): Observable<List<ProfileData>> {
        if (stopped) return Observable.empty()
        val more = moments.requestList().onErrorReturnItem(emptyList()).map { page -> page.map { ProfileData(moments = it) } }
        if (firstLoaded) return more
        val stories = StoryListRequest(userId).requestList().onErrorReturnItem(emptyList()).defaultIfEmpty(emptyList())
        return profile().take(1).concatMap { pair ->
            stories.take(1).concatMap { storyList ->
                more.defaultIfEmpty(emptyList()).map { listOf(ProfileData(profile = pair), ProfileData(stories = storyList)) + it }
            }
        }.doOnNext { firstLoaded = true }
    }
}
