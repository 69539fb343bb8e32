package com.ixbeno.network.base

import com.ixbeno.content.response.UserDetail
import com.ixbeno.content.response.UserProfile
import com.ixbeno.network.request.ProfileRequest
import io.reactivex.Observable

interface RequestListApi<T> {
    fun requestList(chinese: Boolean? = null): Observable<List<T>>
    /**
     * Default for requests without a cache: nothing is stored, so this is always empty.
     */
    fun getCachedList(): List<T> {
        return emptyList()
    }

    /** Drops what was loaded, so the next request starts afresh. */
    fun reload() {}

    companion object {
        /** Fetches a user's profile and detail; each is cached by its own request. */
        fun fetch(request: ProfileRequest): Observable<List<Pair<UserProfile, UserDetail>>> = request.profile().map { listOf(it) }
    }
}
