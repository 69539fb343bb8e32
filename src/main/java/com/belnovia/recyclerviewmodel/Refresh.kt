package com.belnovia.recyclerviewmodel

import com.belnovia.ActionSink

/**
 * Asks a list view model to load its rows again from the first page.
 */
object Refresh : ActionSink
