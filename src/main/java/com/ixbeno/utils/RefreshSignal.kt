package com.ixbeno.utils

import com.belnovia.ActionSink
import com.belnovia.Mutation

/**
 * Asks a screen's view model to load its content again.
 */
object RefreshSignal : Mutation, ActionSink
