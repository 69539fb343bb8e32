/*
 * Pages through recommended users with a sort-mark cursor. After each page, the last user's
 * sort_mark and last_sort_mark are copied into the query for the next request. Users whose ids
 * appeared before are marked deleted. resetSortMark empties both the cursor and the id set.
 */
package com.ixbeno.network.request.find

import com.ixbeno.content.request.RecommendedUsers
import com.ixbeno.content.response.RecommendUser
import com.ixbeno.network.base.BaseListRequest

class RecommendedUsersRequest : BaseListRequest<RecommendUser>(RecommendedUsers()) {
    override val checkChinese: Boolean = true

    override val checkUser: Boolean = true

    /**
     * Marks and delivered ids are cleared only when model is a RecommendedUsers.
     */
    override fun resetSortMark() {
        super.resetSortMark()
        (model as? RecommendedUsers)?.let {
            it.sort_mark = ""
            it.last_sort_mark = ""
            deletedIds.clear()
        }
    }

    // Ids already delivered; entries seen again are flagged as deleted
    private val deletedIds = mutableSetOf<String>()

    override fun requestList(refresh: Boolean?) = super.requestList(refresh).map { it.map { it.apply { is_deleted = deletedIds.contains(user_id) } } }
            .doOnNext {
                // Empty ids are never stored, so entries without an id are never flagged as
                // deleted.
                val ids = it.map { it.user_id }.filter { it != "" }
                deletedIds.addAll(ids)
                // An empty page leaves the cursor as it was.
                it.lastOrNull()?.let { u ->
                    (model as? RecommendedUsers)?.let {m ->
                        m.sort_mark = u.sort_mark
                        m.last_sort_mark = u.last_sort_mark
                    }
                }
            }

    fun applyDefaultFilter() {
        (model as? RecommendedUsers)?.let {
            it.initFilter()
        }
    }
}
