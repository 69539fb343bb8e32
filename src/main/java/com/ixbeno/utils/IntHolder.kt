/*
 * Wraps one Int and implements Mutation and ActionSink; equality is by identity, not value.
 */
package com.ixbeno.utils

import com.belnovia.ActionSink
import com.belnovia.Mutation

class IntHolder(val value: Int): Mutation, ActionSink
