package com.prilevio.app.utils.kotlin.ex

import com.prilevio.app.bus.events.ShowMessageEvent
import com.prilevio.app.model.ResponseData

/** Whether the answer went through; if not, its message (or the failure's code) is shown. */
fun checkErrorAndShowError(response: ResponseData<*>): Boolean {
    if (ResponseChecker.check(response)) return true
    UserSession.post(ShowMessageEvent(response.message ?: response.code ?: ""))
    return false
}

/** Whether an Rx client's answer carries the success code (the body's own `success` is not read). */
@get:JvmName("responseSucceeded")
val ResponseData<*>.isSuccess: Boolean get() = ResponseChecker.check(this)

fun ResponseData<*>.isSuccess(): Boolean = isSuccess
