package com.ixbeno.content

import com.google.gson.JsonElement

/** The envelope of every answer; code "200" is success, data is parsed by the request. */
class Response(
    val code: String = "",
    val message: String = "",
    val data: JsonElement? = null
)
