/*
 * Subscribes to ToastEvent only, then posts one toast, one ErrorEvent and, after disposing,
 * another toast; receiving only the first shows that delivery goes by event class and stops on
 * dispose.
 */
package com.torririx.base.util.ex

import com.torririx.base.util.ErrorEvent
import com.torririx.base.util.ToastEvent
import org.junit.Assert.assertEquals
import org.junit.Test

/** The bus that screens listen on: BlockUserEvent, PostVerify, PurchaseVipSuccess... all go through it. */
class EventBusTest {

    @Test
    fun deliversAPostedEventToSubscribersOfItsClassUntilTheyAreDisposed() {
        val received = mutableListOf<String>()
        val subscription = EventBus.observe(ToastEvent::class.java).subscribe { received.add(it.message) }

        EventBus.post(ToastEvent("saved"))
        EventBus.post(ErrorEvent("not a toast"))
        subscription.dispose()
        EventBus.post(ToastEvent("after the screen closed"))

        assertEquals(listOf("saved"), received)
    }
}
