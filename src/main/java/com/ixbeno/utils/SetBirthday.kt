/*
 * Data class wrapping a Long time, implementing Mutation and ActionSink with value equality.
 */
package com.ixbeno.utils

import com.belnovia.ActionSink
import com.belnovia.Mutation

data class SetBirthday(val time: Long): Mutation, ActionSink
