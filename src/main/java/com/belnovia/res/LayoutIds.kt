/*
 * Exposes the activity_amap layout resource id from com.ixbeno.R as an Int.
 */
package com.belnovia.res

import com.ixbeno.R

object LayoutIds {
    val activity_amap: Int = R.layout.activity_amap
}
