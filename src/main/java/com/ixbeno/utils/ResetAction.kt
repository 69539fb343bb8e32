/*
 * A stateless singleton ActionSink; it carries no data beyond its identity.
 */
package com.ixbeno.utils

import com.belnovia.ActionSink

object ResetAction : ActionSink
