package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.FilterLocation

/**
 * The places the people filter can choose from.
 */
class GetFilterLocation : RequestModel<FilterLocation>() {
    override val api_name: String = "get_filter_location"

    override fun response() = FilterLocation::class.java
}
