/*
 * Walks a new user from the log-in screen through the gender, show, info and register screens to
 * MainActivity, then checks the stored account and the public profile. Two smaller tests check
 * that a signed-in user must still pick a sex, and that sign-up without accepting the terms goes
 * nowhere. signUp drives the whole chain with next, which waits for each started intent and
 * launches it. The taps must therefore follow the order of the screens. profileShows reads the
 * account back through UserProfileActivity.
 */
package com.ixbeno.ui.register

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.ixbeno.R
import com.ixbeno.TestServer
import com.ixbeno.UserService
import com.ixbeno.content.response.User
import com.ixbeno.ui.MainActivity
import com.ixbeno.ui.common.UserProfileActivity
import com.prilevio.app.activities.kotlin.register.RegisterInputInfoActivity
import com.prilevio.app.activities.kotlin.register.RegisterSelectGenderActivity
import com.prilevio.app.activities.kotlin.register.UserShowActivity
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** A new user signs up through the sign-up screens and lands on the main screen. */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    /**
     * Runs before each test so requests made by the screens have a server to answer them.
     */
    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    @Test
    fun aNewDaddySignsUpAndLandsOnTheMainScreen() {
        // The daddy path asks for income, so the chosen value is expected back in net_assets.
        signUp(R.id.daddy, "Male", "$200K+", "dan@signup.test")
        val user = UserService.currentUser()!!
        // "d" and "1" are the stored codes for this account type and Male. The name comes from the
        // username field typed in signUp.
        assertEquals(listOf("d", "1", "Dan", "$200K+"), listOf(user.type, user.sex, user.realname, user.net_assets))
        // The local picture picked during sign-up has been uploaded, and the account keeps a URL
        // for it.
        assertTrue(user.avatar.startsWith("http"))
        profileShows(user.user_id, "Male", "Sugar daddy")
    }

    @Test
    fun aNewBabySignsUpAndHerProfileShowsHerSex() {
        // The baby path asks for education rather than income, so only type, sex and name are
        // compared. The name matches the daddy test because signUp always types it.
        signUp(R.id.baby, "Female", "High school", "bea@signup.test")
        val user = UserService.currentUser()!!
        assertEquals(listOf("b", "0", "Dan"), listOf(user.type, user.sex, user.realname))
        profileShows(user.user_id, "Female", "Sugar baby")
    }

    /** Signs up from the log-in screen's [type] button as [sex], picking [choice] (income or education). */
    private fun signUp(type: Int, sex: String, choice: String, email: String) {
        // Launched fresh; with no saved user, its account-type button leads into sign-up.
        val login = launch(LoginActivity::class.java)
        login.get().click(type)

        // With no account yet, the gender screen asks the sex, orientation and relationship, all required.
        val gender = next(login, RegisterSelectGenderActivity::class.java)
        // Orientation and relationship are picked first. The next button is then checked to still
        // be disabled, which proves the sex is required too.
        tap(gender.get().window.decorView, "Straight")
        tap(gender.get().window.decorView, "Single")
        assertFalse(gender.get().findViewById<View>(R.id.next).isEnabled)
        tap(gender.get().window.decorView, sex)
        gender.get().click(R.id.next)

        // The show screen only needs its next button pressed.
        val show = next(gender, UserShowActivity::class.java)
        show.get().click(R.id.next)

        val info = next(show, RegisterInputInfoActivity::class.java)
        with(info.get()) {
            // DatePickerDialog months start at zero, so updateDate(1980, 4, 2) sets 2 May 1980.
            click(R.id.birthdayLayout)
            (latestDialog() as DatePickerDialog).apply { updateDate(1980, 4, 2) }.getButton(DialogInterface.BUTTON_POSITIVE).tap()
            click(R.id.incomeLayout)
            // The income or education chooser is a dialog, and its option is found by its shown
            // text.
            tap(latestDialog().window!!.decorView, choice)
            click(R.id.next)

            // Grants the camera and storage permissions before the avatar tap, so the picker opens
            // without a permission prompt.
            shadowOf(application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            click(R.id.avatar)
            // The popup's photo entry starts an activity to fetch a picture.
            shadowOf(application).latestPopupWindow.contentView.findViewById<View>(R.id.photo).tap()
            val picked = File(cacheDir, "picked.png").apply {
                outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            // Answers that started activity with RESULT_OK and a file URI for the PNG written just
            // above, as a picker would.
            shadowOf(this).receiveResult(shadowOf(this).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
            // Each next press moves to the following page inside this same info activity.
            click(R.id.next)

            findViewById<EditText>(R.id.username).setText("Dan")
            // On the last page, next opens a popup offering ways to sign up.
            click(R.id.next)
            // The last page's chooser: sign up by email.
            shadowOf(application).latestPopupWindow.contentView.findViewById<View>(R.id.email).tap()
        }

        // The email choice opens RegisterActivity, where the account is created.
        val register = next(info, RegisterActivity::class.java)
        with(register.get()) {
            findViewById<EditText>(R.id.email).setText(email)
            findViewById<EditText>(R.id.password).setText("secret1")
            click(R.id.checkbox)
            click(R.id.next)
            latestDialog().findViewById<View>(R.id.agree).tap()
        }

        // The main screen must open on its first tab.
        assertEquals(0, next(register, MainActivity::class.java).get().mainTabs.selectedTabPosition)
    }

    /** The user's profile shows their [sex] first in its base info, and [kind] in its details. */
    private fun profileShows(userId: String, sex: String, kind: String) {
        // The profile is given the user id under the "data" extra.
        val list = launch(UserProfileActivity::class.java, Intent(RuntimeEnvironment.getApplication(), UserProfileActivity::class.java)
                .putExtra("data", userId)).get().recyclerView
        waitUntil {
            // Measures and lays out the list at 1000×10000 on every poll, so rows bound after the
            // profile loads exist as children that texts can read.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 10000)
            // Passes once one text starts with the sex and " / " (e.g. "Male / …") and another
            // starts with the kind (e.g. "Sugar daddy").
            texts(list).let { shown -> shown.any { it.startsWith("$sex / ") } && shown.any { it.startsWith(kind) } }
        }
    }

    @Test
    fun aSignedInUserIsAskedTheGenderToo() {
        // A saved user with only an id and a token is enough to count as signed in.
        UserService.saveUser(User(user_id = "7", token = "t"))
        val gender = launch(RegisterSelectGenderActivity::class.java)
        // Orientation and relationship alone must leave next disabled; choosing the sex enables
        // it.
        listOf("Straight", "Single").forEach { tap(gender.get().window.decorView, it) }
        assertFalse(gender.get().findViewById<View>(R.id.next).isEnabled)
        tap(gender.get().window.decorView, "Female")
        assertTrue(gender.get().findViewById<View>(R.id.next).isEnabled)
    }

    @Test
    fun signingUpNeedsTheTermsAccepted() {
        // Opens the register screen directly, skipping the earlier steps.
        val register = launch(RegisterActivity::class.java)
        with(register.get()) {
            findViewById<EditText>(R.id.email).setText("eve@signup.test")
            findViewById<EditText>(R.id.password).setText("secret1")
            // The terms checkbox is left unticked.
            click(R.id.next)
        }
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        // The toast text is matched exactly as the app shows it.
        assertEquals("需要先同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast())
        // No user is saved and no screen is started, so the failed sign-up goes nowhere.
        assertNull(UserService.currentUser())
        assertNull(shadowOf(register.get()).nextStartedActivity)
    }
}
