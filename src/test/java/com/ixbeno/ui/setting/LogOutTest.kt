/*
 * Logs a baby account into Settings through settingsOf, confirms the log-out dialog and expects
 * the log-in screen with no current user. settingsOf seeds the account on the server, logs in
 * through LoginActivity and follows the main screen's settings button. The other settings tests
 * reuse it.
 */
package com.ixbeno.ui.setting

import com.ixbeno.ui.register.tap
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.ixbeno.R
import com.ixbeno.TestServer
import com.ixbeno.UserService
import com.ixbeno.ui.MainActivity
import com.ixbeno.ui.register.LoginActivity
import com.ixbeno.ui.register.click
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.latestDialog
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.next
import com.ixbeno.ui.register.seedUser
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** Logging out from the settings screen. */
@RunWith(RobolectricTestRunner::class)
class LogOutTest {

    /**
     * Runs before each test, before any account is seeded.
     */
    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    @Test
    fun aUserLogsOutFromSettingsAndLandsOnLogIn() {
        // Seeds the account, logs in and arrives on the settings screen.
        val settings = settingsOf("cat@logout.test", "b")
        // Log out first asks for confirmation in a MaterialDialog; its positive button carries it
        // out.
        settings.get().click(R.id.ac_setting_log_out)
        (latestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).tap()
        // next fails unless the settings screen starts LoginActivity.
        next(settings, LoginActivity::class.java)
        // The session is empty after log-out.
        assertNull(UserService.currentUser())
    }
}

/** Signs [email] up as [type], logs in and opens the settings from the first tab. */
internal fun settingsOf(email: String, type: String): ActivityController<SettingActivity> {
    // Every account made here shares the password that the log-in form types below.
    seedUser(email, "secret1", type)
    val login = launch(LoginActivity::class.java)
    with(login.get()) {
        findViewById<EditText>(R.id.email).setText(email)
        findViewById<EditText>(R.id.password).setText("secret1")
        // Logging in must start MainActivity, which next waits for.
        click(R.id.loginIn)
    }
    val main = next(login, MainActivity::class.java)
    // The settings button sits on the main screen's first tab, which it opens on.
    main.get().click(R.id.mainSettings)
    return next(main, SettingActivity::class.java)
}
