package com.ixbeno.utils.extensions

import android.app.Dialog
import com.ixbeno.network.ApiThrowable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/** Hands each result on after [millis], so a screen change it causes follows a closing dialog. */
fun <T> Observable<T>.delayResult(millis: Long = 200): Observable<T> = delay(millis, TimeUnit.MILLISECONDS)

/** The text to show for a failure: an API error's text, else the throwable's own message. */
fun Throwable.toErrorMessage(): String =
        (this as? ApiThrowable)?.message ?: message ?: ThrowableMapper.map(this)

/** Shows [dialog] from the subscription until the stream ends; nothing shows when it is null. */
fun <T> Observable<T>.withDialog(dialog: Dialog?): Observable<T> =
        doOnSubscribe { dialog?.show() }.doFinally { dialog?.dismiss() }
