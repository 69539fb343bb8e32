package com.ixbeno.content

/**
 * A paged list request: each page is asked for after last_info_sort_mark, the mark lastMark
 * gives for the last item of the page before.
 */
interface IListRequestModel<T> {
    val api_name: String
    var last_info_sort_mark: String
    fun responseItem(): Class<T>
    fun lastMark(data: T): String?
}
