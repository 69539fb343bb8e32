/*
 * Two seeded users take turns logging in. The first connects to chat, sends the second a private
 * text message tagged with an extra, and disconnects. When the second user logs in and connects,
 * their is_verify changes from "0" to "2".
 */
package com.ixbeno.utils.rong

import com.ixbeno.TestServer
import com.ixbeno.UserService
import com.ixbeno.await
import com.ixbeno.network.request.account.LoginRequest
import com.ixbeno.ui.register.seedUser
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A chat message goes from one user to another through IMUtil and IMMessage. */
@RunWith(RobolectricTestRunner::class)
class IMMessageTest {

    @Before
    fun server() = TestServer.use()

    private fun logIn(email: String) {
        // Logs out first, so currentUser belongs to the new log-in.
        UserService.logout()
        LoginRequest(null, email, "secret1").request().await()
    }

    @Test
    fun aMessageSentWhileTheTargetIsAwayIsHandledWhenTheyConnect() {
        seedUser("admin@chat.test", "secret1", "d")
        seedUser("bea@chat.test", "secret1", "b")
        IMUtil.init(RuntimeEnvironment.application)
        logIn("bea@chat.test")
        val bea = UserService.currentUser()!!.user_id

        logIn("admin@chat.test")
        // connect emits a single true once connected.
        assertEquals(listOf(true), IMUtil.connect().await().values())
        IMMessage.sendPrivateMessage(bea, TextMessage("Your income is verified").apply { extra = "income_verify_through" }, "")
        IMUtil.disconnect()

        logIn("bea@chat.test")
        // Before connecting, the message's tag has not been applied yet.
        assertEquals("0", UserService.currentUser()!!.is_verify)
        assertEquals(listOf(true), IMUtil.connect().await().values())
        assertEquals("2", UserService.currentUser()!!.is_verify)
    }
}
