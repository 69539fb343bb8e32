package com.ixbeno.content

/** The envelope of an answer whose data is one string. */
class StringResponse(
    val code: String = "",
    val message: String = "",
    val data: String = ""
) : BaseContent()
