/*
 * Exposes the i_m_sure string resource id from com.ixbeno.R as an Int.
 */
package com.belnovia.app

import com.ixbeno.R

object StringIds {
    val i_m_sure: Int = R.string.i_m_sure
}
