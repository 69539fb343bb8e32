package com.ixbeno.utils

import com.belnovia.ActionSink
import com.belnovia.Mutation

/**
 * Sets the profile field named [field] (an update_info field name) to [value] on the edit screen.
 */
data class SetInfoField(val field: String, val value: String) : Mutation, ActionSink
