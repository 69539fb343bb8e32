package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

/** When the user's VIP ends, in Unix seconds. */
data class VipExpiryDate(val vip_expiry_date: String) : BaseContent()
