/*
 * Response payload carrying a signed content string and a VIP expiry value.
 */
package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

data class AndroidAlipayVip(
        val sign_content: String,
        val vip_expiry_date: Long,
) : BaseContent()
