/*
 * Builds MainActivity with Robolectric and records every controller in screens, so @After can
 * pause, stop and destroy each one. The signed-in test registers and logs in a new account on the
 * test server before launching, then checks the tab fragments and the selected tab. The other test
 * logs out first and checks that the activity starts the log-in activity and finishes itself.
 */
package com.ixbeno.ui

import android.os.Looper
import com.ixbeno.TestServer
import com.ixbeno.UserService
import com.ixbeno.await
import com.ixbeno.content.request.Register
import com.ixbeno.network.request.account.LoginRequest
import com.ixbeno.ui.find.FindMainFragment
import com.ixbeno.ui.find.moments.MomentsStoryFragment
import com.ixbeno.ui.me.MeFragment
import com.ixbeno.ui.message.SudyMessageFragment
import com.ixbeno.ui.register.LoginActivity
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start: the launcher shows a signed-in user's tabs and sends anyone else to log in. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Controllers from launchMain, kept so each launched screen is torn down after the test.
     */
    private val screens = mutableListOf<org.robolectric.android.controller.ActivityController<MainActivity>>()

    private fun launchMain() = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens.add(it) }.get()

    @After
    fun close() = screens.forEach { it.pause().stop().destroy() }

    @Test
    fun aSignedInUserGetsTheTabsWithTheFirstShown() {
        TestServer.use()
        // nanoTime makes the email new on each run, so Register never meets an existing account on
        // the shared server.
        val email = "main${System.nanoTime()}@test.local"
        Register(email, "secret").request().await()
        LoginRequest(null, email, "secret").request().await()
        assertTrue(UserService.isLoggedIn())

        val main = launchMain()
        // Drains posted work so the fragments reach their resumed state before they are inspected.
        shadowOf(Looper.getMainLooper()).idle()

        val tabs = main.supportFragmentManager.fragments
        // Only the first tab's fragment must be resumed; the other three only need to exist.
        assertTrue(tabs.any { it is FindMainFragment && it.isResumed })
        assertTrue(tabs.any { it is MomentsStoryFragment })
        assertTrue(tabs.any { it is SudyMessageFragment })
        assertTrue(tabs.any { it is MeFragment })
        assertEquals(0, main.mainTabs.selectedTabPosition)
        // Four tabs, with position 0 selected, matching the first fragment being the resumed one.
        assertEquals(4, main.mainTabs.tabCount)
    }

    @Test
    fun withNobodySignedInItOpensTheLogInScreen() {
        UserService.logout()
        val main = launchMain()

        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertTrue(main.isFinishing)
    }
}
