package com.ixbeno.utils

import com.belnovia.ActionSink
import com.belnovia.Mutation

/**
 * Plain class, so equality is by reference rather than by path.
 */
class PathValue(val path: String): Mutation, ActionSink
