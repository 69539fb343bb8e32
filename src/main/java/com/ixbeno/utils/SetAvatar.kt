/*
 * Data class wrapping an avatar string, implementing Mutation and ActionSink with value equality.
 */
package com.ixbeno.utils

import com.belnovia.ActionSink
import com.belnovia.Mutation

data class SetAvatar(val avatar: String): Mutation, ActionSink
