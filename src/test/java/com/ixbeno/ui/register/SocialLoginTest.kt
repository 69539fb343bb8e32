/*
 * Taps each third-party sign-in button on the log-in screen against the test server. It checks
 * that the failure shows as a toast naming the service, that no user is saved and that no screen
 * opens. Both tests share signInFails, which writes the privacy flag to the shared preferences
 * before the log-in screen launches.
 */
package com.ixbeno.ui.register

import com.ixbeno.R
import com.ixbeno.TestServer
import com.ixbeno.UserService
import com.torririx.base.util.PrefsHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The sign-in services here answer "not signed in", and the user stays logged out. */
@RunWith(RobolectricTestRunner::class)
class SocialLoginTest {

    /**
     * Runs before each test, ahead of the preference write and the screen launch.
     */
    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    @Test
    fun aQqSignInThatFailsShowsWhyAndLogsNobodyIn() = signInFails(R.id.qq, "QQ")

    @Test
    fun aWeChatSignInThatFailsShowsWhyAndLogsNobodyIn() = signInFails(R.id.weChat, "WeChat")

    private fun signInFails(button: Int, service: String) {
        // The China build's privacy terms were agreed to, which signing in needs.
        PrefsHolder.prefs.edit().putBoolean("showPrivacy", true).commit()
        // Launched only after the flag is committed, so the screen is created with the flag
        // already stored.
        val login = launch(LoginActivity::class.java)
        login.get().click(button)
        // The toast comes back asynchronously, so the test polls until one exists before reading
        // its text.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        // The message ends with the service name given by the calling test.
        assertEquals("Not signed in: $service sign-in is not available", ShadowToast.getTextOfLatestToast())
        assertNull(UserService.currentUser())
        assertNull(shadowOf(login.get()).nextStartedActivity)
    }
}
