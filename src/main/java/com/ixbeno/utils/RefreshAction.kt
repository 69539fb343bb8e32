/*
 * A stateless singleton ActionSink, where every reference is the same instance.
 */
package com.ixbeno.utils

object RefreshAction : com.belnovia.ActionSink
