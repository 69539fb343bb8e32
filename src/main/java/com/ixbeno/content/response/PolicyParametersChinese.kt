/*
 * Holds three feature switches as strings, two of which may be null.
 */
package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

data class PolicyParametersChinese(
    val is_open_safe_data: String,
    val is_open_sugar_photos: String?,
    val is_open_vip: String?
) : BaseContent()
