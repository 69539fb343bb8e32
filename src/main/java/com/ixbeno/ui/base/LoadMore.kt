package com.ixbeno.ui.base

import com.belnovia.ActionSink

/**
 * Asks a request list for its next page; sent when the list is scrolled to its end.
 */
object LoadMore : ActionSink
