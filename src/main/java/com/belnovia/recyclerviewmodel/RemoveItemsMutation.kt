package com.belnovia.recyclerviewmodel

import com.belnovia.ActionSink
import com.belnovia.Mutation

/**
 * Removes the rows at these positions of the current list. It may be sent as an action too; the
 * list view model passes it on as it is.
 */
class RemoveItemsMutation(val indexes: List<Int>) : Mutation, ActionSink
