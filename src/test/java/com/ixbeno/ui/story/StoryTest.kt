/*
 * Seeds an author and a story, then logs in a second user who plays the story from StoryFragment's
 * list, likes it and reports it. That user's delete request leaves the story in place. Logged in
 * again, the author replays it and deletes it from the player. logIn waits for the session and the
 * policy before returning the user id, and stories reads the author's list back. closeAll between
 * the parts ends each session, so the player intent is copied before it.
 */
package com.ixbeno.ui.story

import com.ixbeno.ui.register.tap
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonParser
import com.ixbeno.R
import com.ixbeno.TestServer
import com.ixbeno.UserService
import com.ixbeno.await
import com.ixbeno.sentReports
import com.ixbeno.content.RequestModel
import com.ixbeno.content.request.DeleteStory
import com.ixbeno.network.request
import com.ixbeno.network.request.StoryListRequest
import com.ixbeno.network.request.account.LoginRequest
import com.ixbeno.ui.find.moments.StoryFragment
import com.ixbeno.ui.register.click
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.latestDialog
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.next
import com.ixbeno.ui.register.seedUser
import com.ixbeno.ui.register.waitUntil
import com.prilevio.app.activities.ReportActivity
import com.ixbeno.utils.PolicyConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A story plays from the list; another user likes and reports it; only its author deletes it. */
@RunWith(RobolectricTestRunner::class)
class StoryTest {

    /**
     * Seeds a story through a request name only tests send, owned by the given user id.
     */
    private class SeedStory(userId: String) : RequestModel<Any>() {
        override val api_name = "_test_seed_stories"
        val stories = listOf(mapOf("user_id" to userId, "video_url" to "videos/1.mp4", "content_text" to "At the beach"))
        override fun response() = Any::class.java
    }

    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    /**
     * Logs in through the app's own request, polls until the session holds this email, then loads
     * the policy config.
     */
    private fun logIn(email: String): String {
        LoginRequest(null, email, "secret1").request().await()
        waitUntil { UserService.currentUser()?.email == email }
        // The policy is fetched and awaited before any screen opens.
        PolicyConfig.fetchPolicy().await()
        return UserService.currentUser()!!.user_id
    }

    /**
     * single() requires the reply to have exactly one group of stories.
     */
    private fun stories(userId: String) = StoryListRequest(userId).requestList().await().values().single()

    @Test
    fun aStoryPlaysFromTheListIsLikedReportedAndDeletedByItsAuthorOnly() {
        seedUser("ann@story.test", "secret1", "b")
        seedUser("ben@story.test", "secret1", "d")
        val ann = logIn("ann@story.test")
        // The story is seeded under the author's id while the author is logged in.
        request(SeedStory(ann)) { it }.blockingFirst()
        // Ends the author's session before the other user logs in.
        closeAll()

        logIn("ben@story.test")
        // A plain AppCompatActivity hosts the story list fragment.
        val host = launch(AppCompatActivity::class.java)
        val list = StoryFragment()
        // commitNow adds the fragment at once, so its recyclerView exists for the poll below.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        waitUntil { list.recyclerView.childCount > 0 }
        // Tapping the first row starts the player.
        list.recyclerView.getChildAt(0).tap()
        val player = next(host, PlayStoryActivity::class.java).get()
        assertEquals("At the beach", player.findViewById<TextView>(R.id.contentText).text)
        player.click(R.id.toggleLike)
        // The like count shows 1 once the server has answered the like.
        waitUntil { player.findViewById<TextView>(R.id.likeCountText).text == "1" }

        player.click(R.id.report)
        // The report screen is launched from the player's started intent instead of through next,
        // so the player is not paused and stopped.
        val report = launch(ReportActivity::class.java, org.robolectric.Shadows.shadowOf(player).nextStartedActivity).get()
        // Picks the second reason, turns on the extra-text switch and types a custom reason.
        report.click(R.id.ac_report_layout_2)
        report.click(R.id.ac_report_switch_layout)
        report.findViewById<EditText>(R.id.ac_report_edit_text).setText("Not a real video")
        report.click(R.id.ac_report_submit)
        waitUntil { report.isFinishing }
        val sent = sentReports().last().asJsonObject
        // Reason 1 of report_reason_server is sent with the typed text and the id of the author's
        // only story.
        assertEquals(listOf(report.resources.getStringArray(R.array.report_reason_server)[1], "Not a real video", stories(ann).single().story_id),
                listOf("selected_reason", "custom_reason", "story_id").map { sent[it].asString })

        val storyId = stories(ann).single().story_id
        // A delete request from a user who is not the author leaves the story listed.
        DeleteStory(storyId).request().await()
        assertEquals(1, stories(ann).size)
        // Copies the player's intent while the player exists, because closeAll destroys it.
        val intent = Intent(player.intent)
        closeAll()

        logIn("ann@story.test")
        // The author replays the same story from the copied intent.
        val own = launch(PlayStoryActivity::class.java, intent).get()
        // For the author, the report button asks to delete the story, and the dialog's positive
        // button confirms it.
        own.click(R.id.report)
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).tap()
        waitUntil { own.isFinishing }
        // After the author deletes it, the author's list is empty.
        assertEquals(0, stories(ann).size)
    }
}
