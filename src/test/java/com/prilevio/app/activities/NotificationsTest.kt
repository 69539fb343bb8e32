/*
 * Turns the message switch off by setting isChecked directly, leaves with back, drives the screen
 * through to destroy, then opens a new NotificationsActivity from Settings and checks that its
 * switch reads off. The value must therefore be saved and read back, not just kept in the old
 * view.
 */
package com.prilevio.app.activities

import android.support.v7.widget.SwitchCompat
import com.ixbeno.R
import com.ixbeno.TestServer
import com.ixbeno.ui.setting.SettingActivity
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.click
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.next
import com.ixbeno.ui.register.waitUntil
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The new-message notification switch, turned off in Settings, is still off on coming back. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {

    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    @Test
    fun aSwitchTurnedOffStaysOff() {
        logIn("noti@settings.test")
        val settings = launch(SettingActivity::class.java)
        settings.get().click(R.id.ac_setting_message_layout)
        val screen = next(settings, NotificationsActivity::class.java)
        screen.get().findViewById<SwitchCompat>(R.id.ac_notification_message).isChecked = false
        screen.get().onBackPressed()
        // Waits for the back press to finish the screen before destroying it.
        waitUntil { screen.get().isFinishing }
        screen.pause().stop().destroy()

        settings.get().click(R.id.ac_setting_message_layout)
        // This is a new activity, not the destroyed one, so its switch state comes from what was
        // saved.
        val again = next(settings, NotificationsActivity::class.java)
        assertFalse(again.get().findViewById<SwitchCompat>(R.id.ac_notification_message).isChecked)
    }
}
