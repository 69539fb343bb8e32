/*
 * Wraps one string id and implements Mutation and ActionSink; equality is by identity.
 */
package com.ixbeno.utils

import com.belnovia.ActionSink
import com.belnovia.Mutation

class IdValue(val id: String): Mutation, ActionSink
