/*
 * Data class wrapping an Address, implementing Mutation and ActionSink with value equality.
 */
package com.ixbeno.utils

import com.belnovia.ActionSink
import com.belnovia.Mutation

data class SetAddressValue(val value: Address): Mutation, ActionSink
