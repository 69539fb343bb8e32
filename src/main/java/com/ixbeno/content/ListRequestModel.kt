package com.ixbeno.content

import com.ixbeno.utils.JsonCache

/**
 * A paged list of T; the first page is cached under key.
 */
abstract class ListRequestModel<T> : ClientModel(), IListRequestModel<T> {

    abstract override val api_name: String

    open val key: String
        get() = api_name

    override var last_info_sort_mark: String = ""

    val cache: JsonCache
        get() = JsonCache(responseItem().simpleName, key)

    abstract override fun responseItem(): Class<T>

    abstract override fun lastMark(data: T): String?
}
