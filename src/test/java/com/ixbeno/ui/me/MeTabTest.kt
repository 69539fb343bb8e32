/*
 * Exercises the Me tab against the test server, which is selected before each test. One test hosts
 * MeFragment alone, opens the profile editor from it, picks a relationship in a dialog and reads
 * the result from the server. Another renames the user through the profile screen and its editor
 * and checks both places. The last changes the name on the server while the tab is hidden and
 * expects the tab to show the change when it comes back.
 */
package com.ixbeno.ui.me

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixbeno.R
import com.ixbeno.TestServer
import com.ixbeno.UserService
import com.ixbeno.ViewIds
import com.ixbeno.content.RequestModel
import com.ixbeno.await
import com.ixbeno.content.request.GetSudyDetail
import com.ixbeno.content.request.UpdateInfo
import com.ixbeno.content.response.User
import com.ixbeno.network.request
import com.ixbeno.network.request.UserDetailRequest
import com.ixbeno.network.request.UserProfileRequest
import com.ixbeno.network.request.account.LoginRequest
import com.ixbeno.network.request.account.UserRequest
import com.ixbeno.ui.MainActivity
import com.ixbeno.ui.common.UserProfileActivity
import com.ixbeno.ui.register.click
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.latestDialog
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.logIn
import com.ixbeno.ui.register.next
import com.ixbeno.ui.register.seedUser
import com.ixbeno.ui.register.tap
import com.ixbeno.ui.register.texts
import com.ixbeno.ui.register.waitUntil
import com.ixbeno.utils.PolicyConfig
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Me tab: a signed-in user sees their profile and edits it, and the tab shows the edit. */
@RunWith(RobolectricTestRunner::class)
class MeTabTest {

    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    @Test
    fun aUserSeesTheirProfileAndAnEditReachesTheServer() {
        // Blocks until the seed request gives its first value, so the user exists before the
        // login.
        request(SeedUser()) { it }.blockingFirst()
        LoginRequest(null, "eve@me.test", "secret1").request().test().also { waitUntil { it.valueCount() == 1 } }
        // Waits only for the policy fetch to end, whether it succeeds or fails.
        PolicyConfig.fetchPolicy().test().also { waitUntil { it.isTerminated } }

        val host = launch(AppCompatActivity::class.java)
        // commitNow and idle, so the fragment has shown the loaded user before its nickname is
        // read.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, MeFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Eve", host.get().findViewById<TextView>(ViewIds.nickname).text.toString())

        host.get().click(ViewIds.completed)
        val edit = next(host, EditProfileActivity::class.java)
        with(edit.get()) {
            // Waits because the editor fills its fields after it opens.
            waitUntil { findViewById<TextView>(R.id.name).text.toString() == "Eve" }
            assertEquals("Hello there", findViewById<TextView>(R.id.greetingWords).text.toString())
            click(R.id.relationshipLayout)
            // Picks the option by its text in the last dialog shown.
            tap(latestDialog().window!!.decorView, "Married")
            // The server check below runs only after the editor is left, so the change must be
            // saved by then.
            onBackPressed()
            waitUntil { isFinishing }
        }
        val detail = GetSudyDetail(UserService.currentUser()!!.user_id).request().blockingFirst()
        assertEquals("Married", detail.relationship)
    }

    @Test
    fun aRenameShowsOnTheOpenProfileAndOnTheMeTab() {
        seedUser("zoe@me.test", "secret1", "b", mapOf("realname" to "Zoe", "greeting_words" to "Hi", "education" to "College"))
        logIn("zoe@me.test")
        PolicyConfig.fetchPolicy().await()
        // Tab index 3 is the Me tab, as the tab taps in the last test show.
        val main = launch(MainActivity::class.java, Intent().putExtra("tab", 3))
        main.get().click(ViewIds.avatar)
        val profile = next(main, UserProfileActivity::class.java)
        waitUntil { texts(profile.get().recyclerView).contains("Zoe") }
        profile.get().click(R.id.editBtn)
        val edit = next(profile, EditProfileActivity::class.java)
        edit.get().click(R.id.nameLayout)
        val text = next(edit, EditTextActivity::class.java)
        text.get().findViewById<EditText>(R.id.postText).setText("Zia")
        text.get().click(R.id.postSend)
        waitUntil { text.get().isFinishing }
        edit.get().onBackPressed()
        waitUntil { edit.get().isFinishing }
        // Restarts and resumes the profile as if the user came back to it, so it shows what it
        // fetched again.
        profile.restart().resume()
        waitUntil { texts(profile.get().recyclerView).contains("Zia") }
        // The Me tab in MainActivity must also pick up the rename.
        waitUntil { main.get().findViewById<TextView>(ViewIds.nickname).text.toString() == "Zia" }
    }

    @Test
    fun theMeTabShownAgainShowsWhatChangedWhileItWasHidden() {
        seedUser("ida@me.test", "secret1", "b", mapOf("realname" to "Ida"))
        logIn("ida@me.test")
        val main = launch(MainActivity::class.java, Intent().putExtra("tab", 3)).get()
        val tabs = main.findViewById<TabLayout>(R.id.mainTabs)
        tabs.getTabAt(0)!!.view.tap()
        // Tab 0 hides the Me tab, so its nickname is not shown.
        assertFalse(main.findViewById<View>(ViewIds.nickname).isShown)
        val id = UserService.currentUser()!!.user_id
        val profile = UserProfileRequest(id).request().await().values().single()
        // Builds the update from the stored profile and detail and changes only realname, so the
        // change reaches the server without any screen.
        UpdateInfo(profile, UserDetailRequest(id).request().await().values().single()).copy(realname = "Ivy").request().await()
        // Fetches the user again after the change, before the tab is shown once more.
        UserRequest().fetchUser().await()
        tabs.getTabAt(3)!!.view.tap()
        waitUntil { main.findViewById<TextView>(ViewIds.nickname).text.toString() == "Ivy" }
    }

    /**
     * Uses the same test-only seeding endpoint with one fixed user. The test reads realname and
     * greeting_words from it and changes relationship from Single to Married.
     */
    private class SeedUser : RequestModel<User>() {
        override val api_name = "_test_seed_users"
        val users = listOf(mapOf("email" to "eve@me.test", "password" to "secret1", "type" to "b", "sex" to "0",
                "realname" to "Eve", "greeting_words" to "Hello there", "relationship" to "Single"))
        override fun response() = User::class.java
    }
}
