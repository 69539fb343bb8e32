/*
 * Sets up an account of type "d" with settingsOf, opens SugarTipsActivity and checks the first
 * tip, then turns the switches on. With three of the four on, agree stays disabled; the fourth
 * enables it. Tapping agree finishes the screen and stores true under the key
 * AccountSession.sugarTipsAgreedKey() returns.
 */
package com.prilevio.app.activities.kotlin.message

import com.ixbeno.ui.register.tap
import android.widget.CompoundButton
import android.widget.TextView
import com.ixbeno.TestServer
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.setting.settingsOf
import com.prilevio.app.R
import com.prilevio.app.utils.kotlin.AccountSession
import com.torririx.base.util.PrefsHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sugar tips: a daddy's tips, agreed only once every switch is on, and the agreement kept for the user. */
@RunWith(RobolectricTestRunner::class)
class SugarTipsTest {

    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    @Test
    fun agreeWaitsForEverySwitchAndIsKeptForTheUser() {
        settingsOf("sam@mail.test", "d")
        val tips = launch(SugarTipsActivity::class.java).get()
        assertEquals(tips.getString(R.string.this_is_a_dating_app), tips.findViewById<TextView>(R.id.tip1).text.toString())
        val agree = tips.findViewById<TextView>(R.id.agree)
        val switches = listOf(R.id.backInfoSwitch, R.id.tryStaySwitch, R.id.trySellingSwitch, R.id.escortSwitch)
        // Turns on every switch but the last, so agree is checked one switch short of complete.
        switches.dropLast(1).forEach { tips.findViewById<CompoundButton>(it).isChecked = true }
        assertFalse(agree.isEnabled)
        tips.findViewById<CompoundButton>(switches.last()).isChecked = true
        assertTrue(agree.isEnabled)
        agree.tap()
        assertTrue(tips.isFinishing)
        // With a default of false, a key that was never written fails the check.
        assertTrue(PrefsHolder.prefs.getBoolean(AccountSession.sugarTipsAgreedKey(), false))
    }
}
