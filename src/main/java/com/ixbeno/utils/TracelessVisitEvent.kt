package com.ixbeno.utils

import com.belnovia.ActionSink
import com.belnovia.Mutation

/**
 * Turns traceless visits on or off; the row saves the choice and shows it.
 */
class TracelessVisitEvent(private val enabled: Boolean) : ActionSink, Mutation {
    fun enabled() = enabled
}
