/*
 * Exposes the ic_location drawable resource id from com.ixbeno.R as an Int.
 */
package com.belnovia.res

import com.ixbeno.R

object DrawableIds {
    val ic_location: Int = R.drawable.ic_location
}
