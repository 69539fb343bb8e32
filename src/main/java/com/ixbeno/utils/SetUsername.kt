/*
 * Carries one username string and serves as both a Mutation and an ActionSink.
 */
package com.ixbeno.utils

import com.belnovia.ActionSink
import com.belnovia.Mutation

data class SetUsername(val username: String): Mutation, ActionSink
