/*
 * Checks that each screen reached from EditProfileActivity hands its change back. Every test seeds
 * a fresh type "b" user, logs in, fetches policy and profile, and opens the editor. It then clicks
 * a row, drives the screen that next reports as started, and waits for that screen to finish.
 * Results are checked on the editor's views and viewModel, and on the server through savedDetail.
 * The test server is selected before each test and closeAll runs after each.
 */
package com.ixbeno.ui.me

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import com.ixbeno.R
import com.ixbeno.TestServer
import com.ixbeno.UserService
import com.ixbeno.network.base.RequestListApi
import com.ixbeno.network.request.ProfileRequest
import com.ixbeno.network.request.UserDetailRequest
import com.ixbeno.network.request.account.LoginRequest
import com.ixbeno.network.request.account.UserRequest
import com.ixbeno.ui.common.UserProfileActivity
import com.prilevio.app.activities.ChooseAddressActivity
import com.prilevio.app.activities.ChooseContactInfoActivity
import com.prilevio.app.activities.ContactInfoActivity
import com.prilevio.app.activities.kotlin.profile.languages.LanguagesActivity
import com.prilevio.app.activities.kotlin.profile.record.UploadRecordActivity
import com.ixbeno.ui.register.click
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.hold
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.next
import com.ixbeno.ui.register.picture
import com.ixbeno.ui.register.seedUser
import com.ixbeno.ui.register.SoundRecorder
import com.ixbeno.ui.register.tap
import com.ixbeno.ui.register.waitUntil
import com.ixbeno.utils.PolicyConfig
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.net.URL
import java.util.concurrent.TimeUnit

/** J-edit: the screens the profile editor opens hand their changes back to it and to the server. */
@RunWith(RobolectricTestRunner::class)
class EditProfileScreensTest {

    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    /**
     * Subscribes with a test observer and waits for a value or an error. single() then throws if
     * there was no value, as on an error, or more than one, so a failed request fails the test at
     * that point.
     */
    private fun <T> Observable<T>.await(): T {
        val observer = test()
        waitUntil { observer.valueCount() > 0 || observer.errorCount() > 0 }
        return observer.values().single()
    }

    /** Logs a fresh user in and opens the profile editor on their fetched profile. */
    private fun editProfile(email: String, fields: Map<String, String> = emptyMap()): ActivityController<EditProfileActivity> {
        seedUser(email, "secret1", "b", fields)
        LoginRequest(null, email, "secret1").request().await()
        // A failed policy fetch is turned into a value, so await still returns and the editor
        // opens regardless.
        PolicyConfig.fetchPolicy().onErrorReturnItem(Unit).await()
        // Needs the login above, since currentUser()!! would throw without a signed-in user.
        RequestListApi.fetch(ProfileRequest(UserService.currentUser()!!.user_id)).await()
        return launch(EditProfileActivity::class.java)
    }

    /**
     * Reads the profile detail back from the server, showing what was actually saved.
     */
    private fun savedDetail() = UserDetailRequest(UserService.currentUser()!!.user_id).request().await()

    @Test
    fun aNewNameShowsOnTheEditor() {
        val edit = editProfile("name@edit.test")
        edit.get().click(R.id.nameLayout)
        val text = next(edit, EditTextActivity::class.java)
        text.get().findViewById<EditText>(R.id.postText).setText("Bea")
        text.get().click(R.id.postSend)
        waitUntil { text.get().isFinishing }
        assertEquals("Bea", edit.get().findViewById<TextView>(R.id.name).text.toString())
        // Checks the viewModel as well as the label, so both sides of the editor took the name.
        assertEquals("Bea", edit.get().viewModel.currentModel().realname)
    }

    @Test
    fun aContactIsPickedTypedAndSaved() {
        val edit = editProfile("contact@edit.test")
        edit.get().click(R.id.ac_edit_profile_add_contact)
        val select = next(edit, ChooseContactInfoActivity::class.java)
        select.get().click(R.id.ac_choose_contact_info_layout_1)
        val contacts = next(select, ContactInfoActivity::class.java)
        contacts.get().findViewById<EditText>(R.id.ac_contact_info_content_1).setText("ann@mail.test")
        // Submits through the shadow's menu click, as a toolbar tap would.
        shadowOf(contacts.get()).clickMenuItem(R.id.menu_ac_edit_info_photo_submit)
        waitUntil { contacts.get().isFinishing }
        assertEquals(View.VISIBLE, edit.get().findViewById<View>(R.id.ac_edit_profile_contact_info_1).visibility)
        assertEquals("ann@mail.test", savedDetail().contact_info.single().contact_info_content)
    }

    @Test
    fun anAnsweredQuestionShowsOnTheEditor() {
        val edit = editProfile("question@edit.test")
        edit.get().click(R.id.addQuestionLayout)
        val question = next(edit, SelfQuestionActivity::class.java)
        with(question.get()) {
            // Checking list position 1 is what the server later stores as question_id "1".
            findViewById<ListView>(R.id.questionList).setItemChecked(1, true)
            findViewById<EditText>(R.id.answerText).setText("Hiking")
            click(R.id.submitAnswer)
        }
        waitUntil { question.get().isFinishing }
        assertEquals("Hiking", edit.get().findViewById<View>(R.id.question1).findViewById<TextView>(R.id.answer).text.toString())
        assertEquals("1", savedDetail().self_questions.single().question_id)
    }

    @Test
    fun theJoinDateIsHidden() {
        val edit = editProfile("date@edit.test")
        val switch = edit.get().findViewById<Switch>(R.id.dateSwitch)
        // The switch starts on. Hiding the date must both clear regist_date to "" on the server
        // and turn this switch off.
        assertTrue(switch.isChecked)
        edit.get().click(R.id.joinDateLayout)
        val date = next(edit, ChooseJoinDateActivity::class.java)
        date.get().click(R.id.hideJoinDate)
        waitUntil { date.get().isFinishing }
        assertEquals("", savedDetail().regist_date)
        assertFalse(switch.isChecked)
    }

    @Test
    fun chosenLanguagesShowOnTheEditor() {
        val edit = editProfile("language@edit.test")
        edit.get().click(R.id.languageLayout)
        val languages = next(edit, LanguagesActivity::class.java)
        tap(languages.get().window.decorView, "French")
        tap(languages.get().window.decorView, "German")
        val toolbar = languages.get().findViewById<android.support.v7.widget.Toolbar>(R.id.toolbar)
        // Performs the toolbar's first menu item, which saves the choice.
        toolbar.menu.performIdentifierAction(toolbar.menu.getItem(0).itemId, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // Languages are joined in the order picked, with a bare comma and no space.
        assertEquals("French,German", edit.get().findViewById<TextView>(R.id.language).text.toString())
        assertEquals("French,German", edit.get().viewModel.currentModel().language)
        // Reopened, the two languages are the two chosen, each listed once.
        edit.get().click(R.id.languageLayout)
        val adapter = next(edit, LanguagesActivity::class.java).get().findViewById<android.support.v7.widget.RecyclerView>(R.id.recyclerView)
                .adapter as LanguagesActivity.LanguageAdapter
        // The first selectedCount items are the chosen ones, in order; the distinct check catches
        // a language listed twice after reopening.
        assertEquals(listOf("French", "German"), adapter.items.take(adapter.selectedCount))
        assertEquals(adapter.items.distinct(), adapter.items)
    }

    @Test
    fun aPlaceIsPickedCountryStateCityAndShowsOnTheProfile() {
        // What the editor requires before it saves.
        val edit = editProfile("place@edit.test", mapOf("greeting_words" to "Hi", "education" to "College"))
        edit.get().click(R.id.addressLayout)
        val address = next(edit, ChooseAddressActivity::class.java)
        listOf(R.id.ac_choose_address_country to "Canada", R.id.ac_choose_address_state to "Ontario",
                R.id.ac_choose_address_city to "Toronto").forEach { (id, name) ->
            val list = address.get().findViewById<ListView>(id)
            // Scrolls the wanted row into the list and lets the scroll settle for 100 ms, so tap
            // can find it by name.
            list.setSelection((0 until list.adapter.count).first { list.adapter.getItem(it) == name })
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            tap(list, name)
            // Advances the main looper 700 ms so delayed work from the tap runs before the next
            // level is picked.
            shadowOf(Looper.getMainLooper()).idleFor(700, TimeUnit.MILLISECONDS)
        }
        waitUntil { address.get().isFinishing }
        // Hands the editor the picker's result by hand, using the intent it was started with and
        // its result intent.
        shadowOf(edit.get()).receiveResult(address.get().intent, Activity.RESULT_OK, shadowOf(address.get()).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        with(edit.get().viewModel.currentModel()) { assertEquals(listOf("Canada", "Ontario", "Toronto"), listOf(country, state, city)) }
        // The editor formats the place as "city, state" then a line break and the country; the
        // profile below uses commas only.
        assertEquals("Toronto, Ontario\nCanada", edit.get().findViewById<TextView>(R.id.address).text.toString())
        // The profile opened next must show the place, so the place has to be saved when the
        // editor is left.
        edit.get().onBackPressed()
        waitUntil { edit.get().isFinishing }
        val profile = launch(UserProfileActivity::class.java, Intent(edit.get(), UserProfileActivity::class.java)
                .putExtra("data", UserService.currentUser()!!.user_id)).get()
        val list = profile.recyclerView
        waitUntil {
            // Measures and lays out on every poll, so rows that load later also become views the
            // check can see.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 10000)
            (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.location)?.text?.toString() == "Toronto, Ontario, Canada" }
        }
    }

    @Test
    @Config(shadows = [SoundRecorder::class])
    fun aRecordedVoiceIsUploadedAndShown() {
        val edit = editProfile("voice@edit.test")
        edit.get().click(R.id.voiceLayout)
        val record = next(edit, UploadRecordActivity::class.java)
        // Grants the microphone permission before the button is pressed.
        shadowOf(record.get().application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The text of a view the user sees.
        fun shown(id: Int) = record.get().findViewById<TextView>(id).run {
            // Fails with the view's name unless it is shown, has width and has a visible rectangle
            // on screen.
            assertTrue("$this is not in sight", isShown && width > 0 && getGlobalVisibleRect(Rect()))
            text.toString()
        }
        val button = record.get().findViewById<View>(R.id.recordLayout)
        assertEquals("Hold to record", shown(R.id.recordText))
        // Holding 2500 ms gives a length label of 2", whole seconds only, and turns the button's
        // text into Upload.
        button.hold(2500)
        assertEquals(listOf("2\"", "Upload"), listOf(shown(R.id.recordLengthText), shown(R.id.recordText)))
        // A press of no length on the same button now uploads the recording.
        button.hold(0)
        // The editor shows the length with a space, 2 ", while the server stores "2".
        waitUntil { edit.get().findViewById<TextView>(R.id.voiceText).text.toString() == "2 \"" }
        assertEquals("2", savedDetail().voice_length)
    }

    @Test
    fun aPickedPictureBecomesTheAvatar() {
        val edit = editProfile("avatar@edit.test")
        val picked = picture(File(edit.get().cacheDir, "picked.png"))
        edit.get().click(R.id.editAvatar)
        // Answers the picker that the click started with RESULT_OK and the file's Uri.
        shadowOf(edit.get()).receiveResult(shadowOf(edit.get()).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val images = edit.get().supportFragmentManager.findFragmentById(R.id.edit_profile_image_layout) as EditProfileImageFragment
        waitUntil { images.isChanged() }
        val avatar = UserRequest().fetchUser().await().avatar
        // Fetches the avatar's URL and compares it byte for byte, so the stored image must be the
        // picked file unchanged.
        assertEquals(picked.readBytes().toList(), URL(avatar).readBytes().toList())
    }
}
