/*
 * Tests log-in with email and password through `LoginActivity`, using the local `logIn` helper,
 * which fills both fields and clicks without waiting. It checks a successful log-in, the privacy
 * dialog and a wrong password. Each test seeds its own user and reads results from `UserService`,
 * the stored preferences, the shadowed dialogs and toasts, and the started activities.
 */
package com.ixbeno.ui.register

import android.content.Context
import android.view.View
import android.widget.EditText
import com.ixbeno.R
import com.ixbeno.TestServer
import com.ixbeno.UserService
import com.ixbeno.ui.MainActivity
import com.torririx.base.util.PrefsHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Logging in with email and password. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    /**
     * Returns the controller so that tests can wait for what `LoginActivity` starts or shows.
     */
    private fun logIn(email: String, password: String) = launch(LoginActivity::class.java).also {
        with(it.get()) {
            findViewById<EditText>(R.id.email).setText(email)
            findViewById<EditText>(R.id.password).setText(password)
            click(R.id.loginIn)
        }
    }

    @Test
    fun aUserLogsInAndLandsOnTheMainScreen() {
        seedUser("ann@login.test", "secret1", "b")
        next(logIn("ann@login.test", "secret1"), MainActivity::class.java)
        assertEquals("ann@login.test", UserService.currentUser()!!.email)
        // Reads every value in the "user_service" preferences; none may contain the typed password
        // "secret1".
        val kept = RuntimeEnvironment.getApplication().getSharedPreferences("user_service", Context.MODE_PRIVATE).all.values
        assertFalse("the password is kept as typed", kept.any { it.toString().contains("secret1") })
    }

    @Test
    fun agreeingToThePrivacyTermsKeepsTheLogInScreenOpen() {
        // Removes the "showPrivacy" flag so that the privacy dialog shows on launch.
        PrefsHolder.prefs.edit().remove("showPrivacy").commit()
        val login = launch(LoginActivity::class.java)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        latestDialog().findViewById<View>(R.id.agree).tap()
        assertFalse(login.get().isFinishing)
        // Agreeing stores "showPrivacy" as true, which the default of false would not pass.
        assertTrue(PrefsHolder.prefs.getBoolean("showPrivacy", false))
    }

    @Test
    fun aWrongPasswordShowsTheAppsText() {
        seedUser("bob@login.test", "secret1", "d")
        val login = logIn("bob@login.test", "wrong")
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        // The toast must show the app's own `err_50002` text.
        assertEquals(login.get().getString(R.string.err_50002), ShadowToast.getTextOfLatestToast())
        assertNull(UserService.currentUser())
        // A failed log-in leaves no user in `UserService` and starts no other screen.
        assertNull(shadowOf(login.get()).nextStartedActivity)
    }
}
