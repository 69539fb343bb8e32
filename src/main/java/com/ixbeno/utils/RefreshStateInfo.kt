/*
 * A data-less singleton implementing Mutation and ActionSink, with one shared instance.
 */
package com.ixbeno.utils

import com.belnovia.ActionSink
import com.belnovia.Mutation

object RefreshStateInfo: Mutation, ActionSink
