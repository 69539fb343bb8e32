package com.ixbeno.network.base

import io.reactivex.Observable

interface RequestListApi<T> {
    fun requestList(chinese: Boolean? = null): Observable<List<T>>
    /**
     * Default for requests without a cache: nothing is stored, so this is always empty.
     */
    fun getCachedList(): List<T> {
        return emptyList()
    }
}
