/*
 * Holds a coins value, VIP flag and VIP expiry date as strings.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.BaseContent

data class PromotionR(
        val coins: String,
        val is_vip: String,
        val vip_expiry_date: String
) : BaseContent()
