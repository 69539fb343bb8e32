/*
 * Reposts the stored event on EventBus when a like request succeeds, ignoring the Success payload.
 */
package com.ixbeno.items.talks

import com.belnovia.ActionSink
import com.torririx.base.util.ex.EventBus
import com.ixbeno.content.response.Success
import io.reactivex.functions.Consumer

internal class LikeResultConsumer(private val event: ActionSink) : Consumer<Success> {
    override fun accept(t: Success) {
        EventBus.post(event)
    }
}
