package com.ixbeno.utils.extensions

import com.ixbeno.network.ApiThrowable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/** Hands each result on after [millis], so a screen change it causes follows a closing dialog. */
fun <T> Observable<T>.delayResult(millis: Long = 200): Observable<T> = delay(millis, TimeUnit.MILLISECONDS)

/** The text to show for a failure: an API error's text, else the throwable's own message. */
fun Throwable.toErrorMessage(): String =
        (this as? ApiThrowable)?.message ?: message ?: ThrowableMapper.map(this)
