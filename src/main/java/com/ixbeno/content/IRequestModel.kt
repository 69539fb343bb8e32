package com.ixbeno.content

/**
 * A request the API layer sends: its fields as JSON, with api_name naming the endpoint, answered
 * by an envelope whose data parses as response().
 */
interface IRequestModel {
    val api_name: String
    fun response(): Class<*>
}
