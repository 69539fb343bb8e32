package com.ixbeno.network.request.relation

import com.ixbeno.utils.JsonCache

/**
 * The cached copy of the visibility list [type] ("1", "2" or "3"), dropped when it may hold a
 * user who was just blocked.
 */
class VisibilityRequest(type: String) {
    private val cache = JsonCache("VisibilityRequest", type)

    fun clearCache() = cache.clear()
}
