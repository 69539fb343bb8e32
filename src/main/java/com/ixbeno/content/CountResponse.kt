package com.ixbeno.content

import com.google.gson.JsonElement

/** The envelope of an answer that also counts its items. */
class CountResponse(
    val code: String = "",
    val message: String = "",
    val count: String = "",
    val data: JsonElement? = null
)
