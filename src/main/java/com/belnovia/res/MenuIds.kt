/*
 * Exposes the done menu resource id from com.ixbeno.R as an Int.
 */
package com.belnovia.res

import com.ixbeno.R

object MenuIds {
    val done: Int = R.menu.done
}
