/*
 * Exposes the dialog_payment layout resource id from com.ixbeno.R as an Int.
 */
package com.belnovia.app

import com.ixbeno.R

object LayoutIds {
    val dialog_payment: Int = R.layout.dialog_payment
}
