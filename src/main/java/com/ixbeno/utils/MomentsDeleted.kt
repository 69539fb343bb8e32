/*
 * Wraps one ItemMomentsModel and implements neither Mutation nor ActionSink here.
 */
package com.ixbeno.utils

import com.ixbeno.items.moments.ItemMomentsModel

data class MomentsDeleted(
    val model: ItemMomentsModel
)
