/*
 * Covers meetups: creating them from `MyMeetupActivity`, the cap on how many a user can have, and
 * how one user's meetup appears on another user's `MeetupFragment` inside `MomentsStoryFragment`.
 * Users are created with `seedUser` and logged in through the real log-in screen by a local
 * `logIn`, which waits until the session is set and the next screen has been started.
 * `MyMeetupActivity.getCanCreate()` is polled before the create button is relied on, and `rows`
 * picks out a meetup by its text among the laid-out rows.
 */
package com.ixbeno.ui.meetup

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixbeno.R
import com.ixbeno.TestServer
import com.ixbeno.UserService
import com.ixbeno.ui.find.moments.MomentsStoryFragment
import com.ixbeno.await
import com.ixbeno.content.request.SubmitMeetup
import com.ixbeno.ui.register.LoginActivity
import com.ixbeno.ui.register.click
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.latestDialog
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.next
import com.ixbeno.ui.register.seedUser
import com.ixbeno.ui.register.tap
import com.ixbeno.ui.register.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A meetup posted from My Meetups shows on the Moments tab's Meetup page of the other type. */
@RunWith(RobolectricTestRunner::class)
class MeetupTest {

    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    /**
     * Every seeded user here has the password "secret1", so `logIn` only takes the email.
     */
    private fun logIn(email: String) = launch(LoginActivity::class.java).get().run {
        findViewById<EditText>(R.id.email).setText(email)
        findViewById<EditText>(R.id.password).setText("secret1")
        click(R.id.loginIn)
        // Waits twice: first for `UserService` to hold the user, then for the log-in screen to
        // start its next activity. Otherwise later steps could run before log-in has finished.
        waitUntil { UserService.currentUser()?.email == email }
        waitUntil { shadowOf(this).nextStartedActivity != null } // the main screen it goes on to
    }

    /**
     * Only laid-out rows are searched; `?.` skips rows without a `content` view, such as headers,
     * instead of failing on them.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
        .filter { it.findViewById<TextView>(R.id.content)?.text == "Sunday coffee?" }

    @Test
    fun afterThreeMeetupsNoFourthCanBeStarted() {
        seedUser("tess@meetup.test", "secret1", "b")
        logIn("tess@meetup.test")
        // Creates three meetups on the server directly, before the screen opens, so the screen
        // loads them as existing ones.
        listOf("1", "2", "3").forEach { SubmitMeetup(it, "Plan $it").request().await() }
        val mine = launch(MyMeetupActivity::class.java).get()
        val list = mine.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until the screen has loaded the create permission and laid out all three rows.
        waitUntil { MyMeetupActivity.getCanCreate() && list.childCount == 3 }
        // Waits a further second of wall-clock time before checking `itemCount`, so a fourth row
        // added by an extra page load would be caught.
        val settled = System.currentTimeMillis() + 1000 // a next page, if one were asked for, has come
        waitUntil { System.currentTimeMillis() > settled }
        assertEquals(3, list.adapter!!.itemCount)
        // With three meetups the create button is disabled; the test name ties this to the count
        // of three.
        assertEquals(false, mine.findViewById<View>(R.id.create).isEnabled)
    }

    @Test
    fun aMeetupPostedByABabyShowsOnADaddysMeetupPage() {
        seedUser("bea@meetup.test", "secret1", "b")
        seedUser("dan@meetup.test", "secret1", "d")
        logIn("bea@meetup.test")
        val mine = launch(MyMeetupActivity::class.java)
        // Clicking create before `getCanCreate()` turns true could be ignored, so the flag is
        // awaited first.
        waitUntil { MyMeetupActivity.getCanCreate() }
        mine.get().click(R.id.create)
        // Picks the "Coffee" choice in the dialog that create opens; that choice starts
        // `PostMeetupActivity`.
        tap(latestDialog().window!!.decorView, "Coffee")
        val post = next(mine, PostMeetupActivity::class.java)
        post.get().findViewById<EditText>(R.id.postText).setText("Sunday coffee?")
        post.get().click(R.id.postSend)
        // The post screen finishes only once the send completes, so `isFinishing` tells the test
        // the meetup is stored.
        waitUntil { post.get().isFinishing }
        // Closes Bea's screens before Dan logs in, so his view does not share state with hers.
        closeAll()

        logIn("dan@meetup.test")
        val host = launch(AppCompatActivity::class.java).get()
        // `commitNow` adds the fragment synchronously, so its child fragments, including
        // `MeetupFragment`, can be looked up on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MomentsStoryFragment()).commitNow()
        val meetups = host.supportFragmentManager.fragments.single().childFragmentManager.fragments
            .filterIsInstance<MeetupFragment>().single()
        waitUntil { rows(meetups.recyclerView).isNotEmpty() }
        val row = rows(meetups.recyclerView).single()
        // The row shows Bea's choice as "Wants coffee" and the nickname "Ann"; the apply control
        // is visible to Dan.
        assertEquals("Wants coffee", row.findViewById<TextView>(R.id.lookingFor).text)
        assertEquals("Ann", row.findViewById<TextView>(R.id.nickName).text)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.apply).visibility)
    }
}
