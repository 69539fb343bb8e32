package com.prilevio.app.utils.kotlin.ex

import com.prilevio.app.model.ResponseData

/** Whether an Rx client's answer carries the success code. */
object ResponseChecker {
    @JvmStatic
    fun check(response: ResponseData<*>): Boolean = response.code == "200"
}
