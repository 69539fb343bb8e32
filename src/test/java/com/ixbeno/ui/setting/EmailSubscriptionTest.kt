/*
 * Turns the email subscription switch on from Settings and waits until the saved user carries
 * email_subscribe "1". It then leaves the screen with back and reopens it to check that the switch
 * comes up checked, which shows the state is read back rather than kept by the old screen.
 * settingsOf supplies the logged-in settings screen.
 */
package com.ixbeno.ui.setting

import com.ixbeno.ui.register.tap
import android.support.v7.widget.SwitchCompat
import com.ixbeno.R
import com.ixbeno.TestServer
import com.ixbeno.UserService
import com.ixbeno.ui.register.click
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.next
import com.ixbeno.ui.register.waitUntil
import com.prilevio.app.activities.kotlin.setting.EmailSubscriptionActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The email subscription set from the settings screen reaches the server. */
@RunWith(RobolectricTestRunner::class)
class EmailSubscriptionTest {

    /**
     * Runs before each test, before settingsOf seeds and logs in the account.
     */
    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    @Test
    fun aUserSubscribesAndTheSwitchStaysOnWhenReopened() {
        // Seeds a daddy account and opens its settings through the real log-in screen.
        val settings = settingsOf("dan@mail.test", "d")
        settings.get().click(R.id.ac_setting_email)
        val email = next(settings, EmailSubscriptionActivity::class.java)
        email.get().findViewById<SwitchCompat>(R.id.subscription).tap()
        // Polls the cached current user until its subscription flag reads "1".
        waitUntil { UserService.currentUser()?.email_subscribe == "1" }
        email.get().onBackPressed()
        // Back must actually finish the screen before settings is used again.
        waitUntil { email.get().isFinishing }
        // A second EmailSubscriptionActivity is started from settings, not the first one resumed.
        settings.get().click(R.id.ac_setting_email)
        assertTrue(next(settings, EmailSubscriptionActivity::class.java).get().findViewById<SwitchCompat>(R.id.subscription).isChecked)
    }
}
