/*
 * Uses the package's logIn helper to seed and log in a fresh account for each test, then drives
 * the settings screens. One test reads the About screen's texts. The other deactivates the account
 * and checks that both the running session and a new log-in end with no current user.
 */
package com.prilevio.app.activities

import android.widget.TextView
import com.ixbeno.R
import com.ixbeno.TestServer
import com.ixbeno.UserService
import com.ixbeno.network.request.account.LoginRequest
import com.ixbeno.ui.register.LoginActivity
import com.ixbeno.ui.register.click
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.next
import com.ixbeno.ui.register.waitUntil
import com.ixbeno.ui.setting.SettingActivity
import com.ixbeno.ui.setting.about.AboutActivity
import com.ixbeno.ui.setting.account.MyAccountActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** About, and deactivating the account from My account. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    @Test
    fun aboutShowsTheAppsNameAndVersion() {
        logIn("about@account.test")
        // Settings is launched directly; About is reached through its row.
        val settings = launch(SettingActivity::class.java)
        settings.get().click(R.id.ac_setting_about_sudy)
        val about = next(settings, AboutActivity::class.java)
        assertEquals("Sudy", about.get().findViewById<TextView>(R.id.aboutName).text.toString())
        assertEquals("Version 1.0", about.get().findViewById<TextView>(R.id.aboutVersion).text.toString())
    }

    @Test
    fun aDeactivatedAccountCanNoLongerLogIn() {
        logIn("gone@account.test")
        val account = launch(MyAccountActivity::class.java)
        account.get().click(R.id.deleteAccount)
        val deactivate = next(account, DeactivateAccountActivity::class.java)
        with(deactivate.get()) {
            // Clicks the second layout before submitting.
            click(R.id.ac_deactivate_account_layout_2)
            click(R.id.ac_deactivate_account_submit)
        }
        // Deactivation ends on the log-in screen with the user cleared.
        next(deactivate, LoginActivity::class.java)
        assertNull(UserService.currentUser())

        val again = LoginRequest(null, "gone@account.test", "secret1").request().test()
        // isTerminated covers both success and error, so the wait ends whatever the server
        // answers; either way, no current user may result.
        waitUntil { again.isTerminated }
        assertNull(UserService.currentUser())
    }
}
