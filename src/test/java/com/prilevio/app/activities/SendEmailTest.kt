/*
 * Logs in, goes from EmailActivity to SendEmailActivity, and compares the code shown there with
 * the code the server reports for the same address through the test-only IssuedCode request. It
 * then checks the copy button and the send button: the clipboard holds the code wrapped in three
 * asterisks on each side, and the send button starts a mailto intent whose body is that same text.
 */
package com.prilevio.app.activities

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.ixbeno.R
import com.ixbeno.TestServer
import com.ixbeno.content.RequestModel
import com.ixbeno.network.request
import com.ixbeno.ui.register.click
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.next
import com.ixbeno.ui.register.waitUntil
import com.prilevio.app.activities.kotlin.email.SendEmailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An unverified user mails the support desk the code the server issued for their address. */
@RunWith(RobolectricTestRunner::class)
class SendEmailTest {

    /**
     * Test-only request whose reply is read as raw JSON text; code_type is sent as given.
     */
    private class IssuedCode(val email: String) : RequestModel<Any>() {
        override val api_name = "_test_verify_code"
        val code_type = "0"
        override fun response() = Any::class.java
    }

    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    @Test
    fun theEmailScreenOpensAMailWithTheIssuedCode() {
        logIn("mail@email.test")
        val email = launch(EmailActivity::class.java)
        email.get().click(R.id.sendEmail)
        val send = next(email, SendEmailActivity::class.java).get()
        // The code arrives asynchronously, so the test waits for the text view to fill.
        waitUntil { send.findViewById<TextView>(R.id.code).text.isNotEmpty() }
        val code = send.findViewById<TextView>(R.id.code).text.toString()
        val issued = request(IssuedCode("mail@email.test")) { it }.blockingFirst()
        // Pulls the digits of verify_code out of the JSON text; a reply without that field fails
        // at the !!.
        assertEquals(Regex("\"verify_code\": *\"(\\d+)\"").find(issued)!!.groupValues[1], code)
        assertEquals("verify@localhost", send.findViewById<TextView>(R.id.support).text.toString())

        send.click(R.id.copyCode)
        val clipboard = send.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text is the code with three asterisks on each side.
        assertEquals("***$code***", clipboard.primaryClip!!.getItemAt(0).text.toString())
        send.click(R.id.send)
        // The intent is read from Robolectric's record of started activities; no mail app actually
        // runs.
        val mail = shadowOf(send).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // Subject and body are percent-encoded in the mailto URI, and the body matches what was
        // copied to the clipboard.
        assertEquals("mailto:verify@localhost?subject=Verify%20register%20email&body=***$code***", mail.dataString)
    }
}
