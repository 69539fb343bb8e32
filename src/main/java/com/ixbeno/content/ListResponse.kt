package com.ixbeno.content

/** The envelope of a list answer, data being one page. */
class ListResponse<T>(
    val code: String = "",
    val message: String = "",
    val data: List<T> = emptyList()
)
