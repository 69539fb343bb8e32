package com.ixbeno.utils.extensions

import com.ixbeno.network.ApiThrowable

/** The text shown for a failed request: the API error's message, else the server-error text. */
object ThrowableMapper {
    fun map(throwable: Throwable): String =
        (throwable as? ApiThrowable)?.message ?: ApiThrowable.resolveMessage(ApiThrowable.serverError, null)
}
