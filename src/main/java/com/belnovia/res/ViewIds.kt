/*
 * Exposes the done view id from com.ixbeno.R as an Int value.
 */
package com.belnovia.res

import com.ixbeno.R

object ViewIds {
    val done: Int = R.id.done
}
