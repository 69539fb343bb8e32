/*
 * Carries one Int index and serves as both a Mutation and an ActionSink.
 */
package com.ixbeno.utils

import com.belnovia.ActionSink
import com.belnovia.Mutation

data class SetIndex(val index: Int): Mutation, ActionSink
