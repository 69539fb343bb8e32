/*
 * Adapts a Kotlin lambda to an RxJava Consumer, ignoring the lambda's result.
 */
package com.ixbeno.network.request

import io.reactivex.functions.Consumer

class FunctionConsumer(
    private val callback: (Any?) -> Any
) : Consumer<Any?> {
    override fun accept(t: Any?) {
        callback.invoke(t)
    }
}
