/*
 * Changes the account email through Settings, EmailActivity, ChangeEmailActivity and
 * VerifyEmailActivity, then checks the stored user and the email screen. The code the server
 * issued is fetched through a private test request and pulled out of its raw response. A test can
 * then type either that code or a deliberately different one. The second test starts
 * VerifyEmailActivity directly with the sent request in its intent and expects the app's error
 * text for a wrong code.
 */
package com.prilevio.app.activities

import android.content.Intent
import android.net.MailTo
import android.widget.EditText
import android.widget.TextView
import com.ixbeno.R
import com.ixbeno.TestServer
import com.ixbeno.UserService
import com.ixbeno.content.RequestModel
import com.ixbeno.network.request
import com.ixbeno.ui.register.click
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.next
import com.ixbeno.ui.register.waitUntil
import com.ixbeno.ui.setting.SettingActivity
import com.prilevio.app.model.ChangeEmailSendCode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Changing the account's email in Settings, verified with the code the server issued. */
@RunWith(RobolectricTestRunner::class)
class ChangeEmailTest {

    /**
     * Request model for the test endpoint that reports the code issued to email.
     */
    private class IssuedCode(val email: String) : RequestModel<Any>() {
        override val api_name = "_test_verify_code"
        val code_type = "2"
        override fun response() = Any::class.java
    }

    /**
     * The regex takes the digits of verify_code from the raw response text, allowing spaces after
     * the colon; with no match, the !! throws.
     */
    private fun issuedCode(email: String): String =
        Regex("\"verify_code\": *\"(\\d+)\"").find(request(IssuedCode(email)) { it }.blockingFirst())!!.groupValues[1]

    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    @Test
    fun aUserChangesTheEmailAndVerifiesItWithTheIssuedCode() {
        logIn("old@email.test")
        val settings = launch(SettingActivity::class.java)
        settings.get().click(R.id.ac_setting_verify_email_layout)
        val email = next(settings, EmailActivity::class.java)
        email.get().click(R.id.ac_email_change_email)
        val change = next(email, ChangeEmailActivity::class.java)
        with(change.get()) {
            findViewById<EditText>(R.id.ac_change_email_origin_password).setText("secret1")
            findViewById<EditText>(R.id.ac_change_email_new_email).setText("new@email.test")
            click(R.id.ac_change_email_submit)
        }
        val verify = next(change, VerifyEmailActivity::class.java)
        verify.get().click(R.id.ac_verify_email_contact_email)
        // The contact link starts an intent with a mailto address, and its recipient is checked.
        assertEquals("support_jp@app.example", MailTo.parse(shadowOf(verify.get()).nextStartedActivity.dataString).to)
        with(verify.get()) {
            findViewById<EditText>(R.id.ac_verify_email_captcha).setText(issuedCode("new@email.test"))
            click(R.id.ac_verify_email_submit)
        }
        waitUntil { verify.get().isFinishing }
        // Both the stored user and the still-open email screen show the new address.
        assertEquals("new@email.test", UserService.currentUser()!!.email)
        assertEquals("new@email.test", email.get().findViewById<TextView>(R.id.ac_email_email).text.toString())
    }

    @Test
    fun aWrongCodeIsRefusedWithTheAppsText() {
        logIn("wrong@email.test")
        val sent = ChangeEmailSendCode("wrong@email.test", "secret1", "other@email.test")
        var answered = false
        // Sends the code request through ApiClient. Only onSuccess sets answered, so the wait
        // below ends only after the server has accepted the request.
        com.prilevio.app.api.ApiClient.request(sent, object : com.prilevio.app.api.ResponseCallback {
            override fun onSuccess(response: String) { answered = true }
            override fun onFailure(code: String, message: String) {}
        })
        waitUntil { answered }
        // Adds one and wraps at a million, so the result stays within six digits yet differs from
        // the issued code. For example, 123456 becomes 123457, and 999999 becomes 0, which is
        // typed as "000000".
        val wrong = (issuedCode("other@email.test").toInt() + 1) % 1000000
        val intent = Intent(RuntimeEnvironment.getApplication(), VerifyEmailActivity::class.java)
            .putExtra("data", 4).putExtra("data1", sent)
        val verify = launch(VerifyEmailActivity::class.java, intent)
        with(verify.get()) {
            findViewById<EditText>(R.id.ac_verify_email_captcha).setText("%06d".format(wrong))
            click(R.id.ac_verify_email_submit)
        }
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.err_50021), ShadowToast.getTextOfLatestToast())
        // The refused code leaves the email unchanged.
        assertEquals("wrong@email.test", UserService.currentUser()!!.email)
    }
}
