/*
 * Seeds users on the test server, signs one in, loads the policy config, and then launches
 * UserProfileActivity with the other user's id in its "data" extra. The seeding answer lists ids
 * in the order the users were sent, so index 1 is the second user. For the deactivated case, that
 * user signs in and sends Deactivate for itself before the viewer signs in. The viewer's screen
 * must then show only the no-data layout, with the list gone.
 */
package com.ixbeno.ui.common

import android.content.Intent
import android.view.View
import com.google.gson.JsonParser
import com.ixbeno.TestServer
import com.ixbeno.UserService
import com.ixbeno.await
import com.ixbeno.content.RequestModel
import com.ixbeno.network.request
import com.ixbeno.network.request.account.LoginRequest
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.texts
import com.ixbeno.ui.register.waitUntil
import com.ixbeno.utils.PolicyConfig
import kotlinx.android.synthetic.main.activity_profile.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Opening a user's profile: a signed-in user sees another user's name, or the page of a deactivated one. */
@RunWith(RobolectricTestRunner::class)
class UserProfileTest {

    private class SeedUsers(val users: List<Map<String, String>>) : RequestModel<Any>() {
        override val api_name = "_test_seed_users"
        override fun response() = Any::class.java
    }

    private class Deactivate : RequestModel<Any>() {
        override val api_name = "deactivate"
        override fun response() = Any::class.java
    }

    @After
    fun tearDown() = closeAll()

    @Test
    fun aSignedInUserOpensAnotherUsersProfileAndSeesTheirName() {
        TestServer.use()
        // nanoTime makes the emails new on each run, so seeding never meets accounts from earlier
        // runs.
        val suffix = System.nanoTime()
        val seeded = request(SeedUsers(listOf(
            mapOf("email" to "viewer$suffix@test.local", "password" to "secret", "type" to "d", "sex" to "1", "realname" to "Dan"),
            mapOf("email" to "bella$suffix@test.local", "type" to "b", "sex" to "0", "realname" to "Bella")
        ))) { it }.blockingFirst()
        // Index 1 of the answer's data array is the second user sent.
        val bellaId = JsonParser().parse(seeded).asJsonObject["data"].asJsonArray[1].asJsonObject["user_id"].asString
        val login = LoginRequest(null, "viewer$suffix@test.local", "secret").request().test()
        // Waits for a first value with waitUntil instead of waiting for the stream to end with
        // await.
        waitUntil { login.valueCount() > 0 }
        assertTrue(UserService.isLoggedIn())
        PolicyConfig.fetchPolicy().test()
        // The profile is opened only once the policy reports that it is loaded.
        waitUntil { PolicyConfig.isLoaded }

        val intent = Intent(RuntimeEnvironment.getApplication(), UserProfileActivity::class.java).putExtra("data", bellaId)
        val profile = launch(UserProfileActivity::class.java, intent).get()

        val list = profile.recyclerView
        // The name is looked for among the list's texts; the test ends once it appears.
        waitUntil { texts(list).contains("Bella") }
    }

    @Test
    fun aDeactivatedUsersProfileShowsItsPage() {
        TestServer.use()
        val suffix = System.nanoTime()
        // This user also gets a password, because it must sign in to deactivate itself.
        val seeded = request(SeedUsers(listOf(
            mapOf("email" to "seer$suffix@test.local", "password" to "secret", "type" to "d"),
            mapOf("email" to "gone$suffix@test.local", "password" to "secret", "type" to "b")
        ))) { it }.blockingFirst()
        val goneId = JsonParser().parse(seeded).asJsonObject["data"].asJsonArray[1].asJsonObject["user_id"].asString
        // The order matters: deactivation runs in the session of the user being deactivated, and
        // the viewer signs in only afterwards.
        LoginRequest(null, "gone$suffix@test.local", "secret").request().await()
        request(Deactivate()) { it }.blockingFirst()
        LoginRequest(null, "seer$suffix@test.local", "secret").request().await()
        PolicyConfig.fetchPolicy().await()

        val intent = Intent(RuntimeEnvironment.getApplication(), UserProfileActivity::class.java).putExtra("data", goneId)
        val profile = launch(UserProfileActivity::class.java, intent).get()
        waitUntil { profile.noDataLayout.isShown }
        // The no-data layout must hold exactly one text, while the list is hidden.
        assertEquals(listOf("No more info"), texts(profile.noDataLayout))
        assertEquals(View.GONE, profile.recyclerView.visibility)
    }
}
