/*
 * Adds a settable paging mark and a cache switch, on by default.
 */
package com.ixbeno.network.base

interface CachedListRequest<T, in R> : RequestListApi<T> {
    fun isCacheEnabled(): Boolean = true
    fun setLastSortMark(lastSortMark: R?)

    fun resetSortMark() {
        setLastSortMark(null)
    }
}
