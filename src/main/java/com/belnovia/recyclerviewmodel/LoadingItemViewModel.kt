package com.belnovia.recyclerviewmodel

import com.belnovia.ListItem

/**
 * The row a list shows while its next page loads. Its model carries nothing.
 */
class LoadingItemViewModel : BaseViewModel<ListItem>() {

    private val model = object : ListItem {}

    override fun initModel(): ListItem = model
}
