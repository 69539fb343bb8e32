package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

/**
 * The places the filter offers: where the other users are.
 */
class FilterLocation(
    val countries: List<String> = emptyList(),
    val states: List<String> = emptyList(),
    val cities: List<String> = emptyList()
) : BaseContent()
