/*
 * Selector that reads isRefreshing from the ListModel for the refresh binding.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.recyclerviewmodel.ListModel

object RefreshingSelector: (ListModel) -> Boolean {
    override fun invoke(p0: ListModel): Boolean {
        return p0.isRefreshing()
    }
}
