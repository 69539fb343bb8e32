package com.ixbeno.ui.me

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixbeno.R
import com.ixbeno.TestServer
import com.ixbeno.UserService
import com.ixbeno.ViewIds
import com.ixbeno.content.RequestModel
import com.ixbeno.content.request.GetSudyDetail
import com.ixbeno.content.response.User
import com.ixbeno.network.request
import com.ixbeno.network.request.account.LoginRequest
import com.ixbeno.ui.register.click
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.latestDialog
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.next
import com.ixbeno.ui.register.tap
import com.ixbeno.ui.register.waitUntil
import com.ixbeno.utils.PolicyConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Me tab: a signed-in user sees their profile and edits it. */
@RunWith(RobolectricTestRunner::class)
class MeTabTest {

    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    @Test
    fun aUserSeesTheirProfileAndAnEditReachesTheServer() {
        request(SeedUser()) { it }.blockingFirst()
        LoginRequest(null, "eve@me.test", "secret1").request().test().also { waitUntil { it.valueCount() == 1 } }
        PolicyConfig.fetchPolicy().test().also { waitUntil { it.isTerminated } }

        val host = launch(AppCompatActivity::class.java)
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, MeFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Eve", host.get().findViewById<TextView>(ViewIds.nickname).text.toString())

        host.get().click(ViewIds.completed)
        val edit = next(host, EditProfileActivity::class.java)
        with(edit.get()) {
            waitUntil { findViewById<TextView>(R.id.name).text.toString() == "Eve" }
            assertEquals("Hello there", findViewById<TextView>(R.id.greetingWords).text.toString())
            click(R.id.relationshipLayout)
            tap(latestDialog().window!!.decorView, "Married")
            onBackPressed()
            waitUntil { isFinishing }
        }
        val detail = GetSudyDetail(UserService.currentUser()!!.user_id).request().blockingFirst()
        assertEquals("Married", detail.relationship)
    }

    private class SeedUser : RequestModel<User>() {
        override val api_name = "_test_seed_users"
        val users = listOf(mapOf("email" to "eve@me.test", "password" to "secret1", "type" to "b", "sex" to "0",
                "realname" to "Eve", "greeting_words" to "Hello there", "relationship" to "Single"))
        override fun response() = User::class.java
    }
}
