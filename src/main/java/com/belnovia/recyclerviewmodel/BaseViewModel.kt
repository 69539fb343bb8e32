package com.belnovia.recyclerviewmodel

import com.belnovia.ListItem
import com.belnovia.ViewModel

/**
 * The view model of one list row; a RecyclerAdapter binds it to the item view that its factory
 * picks for it.
 */
abstract class BaseViewModel<M : ListItem> : ViewModel<M>()
