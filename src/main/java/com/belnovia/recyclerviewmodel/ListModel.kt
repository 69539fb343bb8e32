package com.belnovia.recyclerviewmodel

import com.belnovia.ListItem

/**
 * The state of a RecyclerViewModel: the rows' view models in list order, whether a refresh is
 * running, and whether the rows are those of the first page.
 */
class ListModel(
        private val items: List<BaseViewModel<out ListItem>>,
        private val refreshing: Boolean,
        val isFirstPage: Boolean
) : ListItem {

    fun items(): List<BaseViewModel<out ListItem>> = items

    fun isRefreshing(): Boolean = refreshing
}
