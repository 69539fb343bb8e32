/*
 * Runs a request that emits one value and then fails through catchError twice. Both times the
 * value passes and the stream completes instead of erroring. Only the default call posts an
 * ErrorEvent, which the EventBus subscriber records.
 */
package com.torririx.base.util.ex

import com.torririx.base.util.ErrorEvent
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.IOException

/** How a failed request reaches the screen (BaseRequest, ItemMeetupView, LoginHelper). */
class CatchErrorTest {

    @Test
    fun aFailedRequestEndsQuietlyAndItsErrorReachesTheScreenOnlyWhenShown() {
        val shown = mutableListOf<String>()
        val screen = EventBus.observe(ErrorEvent::class.java).subscribe { shown.add(it.message) }

        val request = Observable.just("first page").concatWith(Observable.error(IOException("network is down")))
        request.catchError().test().assertValues("first page").assertComplete()
        request.catchError(false).test().assertValues("first page").assertComplete()
        screen.dispose()

        // There is only one message because catchError(false) kept its error off the bus.
        assertEquals(listOf("network is down"), shown)
    }
}
