/*
 * Wraps one ItemMomentsModel and serves as both an ActionSink and a Mutation.
 */
package com.ixbeno.utils

import com.belnovia.ActionSink
import com.belnovia.Mutation
import com.ixbeno.items.moments.ItemMomentsModel

data class MomentsLiked(
    val model: ItemMomentsModel
) : ActionSink, Mutation
