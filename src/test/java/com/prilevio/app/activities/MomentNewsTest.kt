/*
 * Builds one moment with a comment and a like through requests made as two seeded users, then logs
 * back in as the author and walks from the main screen's Messages tab to the news screen.
 * openAmysNews does all of this for a given domain, so each test seeds its own users, and it
 * returns the news activity once that screen shows two rows. One test reads the texts of the two
 * rows; the other taps the comment row and checks that MomentsDetailActivity shows the moment
 * followed by the comment.
 */
package com.prilevio.app.activities

import com.ixbeno.ui.register.tap
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixbeno.TestServer
import com.ixbeno.UserService
import com.ixbeno.await
import com.ixbeno.content.request.GetMoments
import com.ixbeno.content.request.GetMomentsList
import com.ixbeno.content.request.LikeMoment
import com.ixbeno.content.request.SubmitMoment
import com.ixbeno.network.base.BaseListRequest
import com.ixbeno.network.request.account.LoginRequest
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.next
import com.ixbeno.ui.register.seedUser
import com.ixbeno.ui.register.settled
import com.ixbeno.ui.register.waitUntil
import com.ixbeno.utils.MomentsHelper
import com.google.android.material.tabs.TabLayout
import com.ixbeno.ui.MainActivity
import com.ixbeno.ui.message.SudyMessageFragment
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.moments.MomentsDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** Another user's comment and like on a user's moment shows in that user's moment news, opened from the "Moments news" row of the Messages tab. */
@RunWith(RobolectricTestRunner::class)
class MomentNewsTest {

    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    /**
     * closeAll runs first so the previous user's screens are gone before the new login; the wait
     * on the current user's email makes later requests run as the new user.
     */
    private fun logIn(email: String) {
        closeAll()
        LoginRequest(null, email, "secret1").request().await()
        waitUntil { UserService.currentUser()?.email == email }
    }

    /** Bob comments "Lovely" on Amy's moment and likes it; Amy opens her moment news (users at [domain]). */
    private fun openAmysNews(domain: String): ActivityController<MomentNewsActivity> {
        seedUser("amy@$domain", "secret1", "b")
        seedUser("bob@$domain", "secret1", "d")
        logIn("amy@$domain")
        SubmitMoment("Harbour at $domain").request().await()

        logIn("bob@$domain")
        // The moment list comes back as a single page here; the moment is found by its text, which
        // carries the domain so each test finds only its own.
        val momentId = BaseListRequest(GetMomentsList()).requestList().await().values().single()
            .single { it.content_text == "Harbour at $domain" }.moment_id
        // The comment is made through MomentsHelper with a bare activity as host; the two empty
        // strings are passed as given.
        MomentsHelper.makeComment(launch(AppCompatActivity::class.java).get(), momentId, "", "", "Lovely")
        // Waits until the server counts the comment before liking, so both news entries exist by
        // the time the author looks.
        waitUntil { GetMoments(momentId).request().await().values().single().comments_count == "1" }
        LikeMoment(momentId, true).request().await()

        logIn("amy@$domain")
        val main = launch(MainActivity::class.java)
        // Tab index 2 is the Messages tab; the test waits for its title to carry a trailing bullet
        // before tapping it.
        val messages = main.get().findViewById<TabLayout>(com.ixbeno.R.id.mainTabs).getTabAt(2)!!
        waitUntil { messages.text == main.get().getString(com.ixbeno.R.string.main_tab_messages) + " •" }
        messages.view.tap()
        // The fragment's view is read only after the tap, and exactly one SudyMessageFragment must
        // be attached.
        val tab = main.get().supportFragmentManager.fragments.filterIsInstance<SudyMessageFragment>().single().requireView()
        waitUntil { settled(main.get(), tab) }
        // The conversation ListView is the first child of conversationList.
        val conversations = tab.findViewById<ViewGroup>(com.ixbeno.R.id.conversationList).getChildAt(0) as ListView
        // Re-evaluated on each call, since the first row may be missing or may be another
        // conversation until the list fills.
        val row = { conversations.getChildAt(0)?.takeIf { it.findViewById<TextView>(com.ixbeno.R.id.rc_conversation_title).text == "Moments news" } }
        waitUntil { row() != null }
        assertTrue(row()!!.isShown && row()!!.height > 0)
        // performItemClick sends the row through the same path as a tap on the list item.
        conversations.performItemClick(row(), 0, 0)
        val news = next(main, MomentNewsActivity::class.java)
        val list = news.get().findViewById<RecyclerView>(R.id.ac_moment_news_recycler_view)
        // Two rows: one for the like and one for the comment.
        waitUntil { list.childCount == 2 }
        return news
    }

    @Test
    fun aCommentOnAMomentShowsInItsAuthorsMomentNews() {
        val list = openAmysNews("news.test").get().findViewById<RecyclerView>(R.id.ac_moment_news_recycler_view)
        // The like's row comes first, then the comment text.
        assertEquals(listOf("I like your moment", "Lovely"),
            (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.item_moment_news_content).text.toString() })
    }

    @Test
    fun aNewsRowOpensTheMomentWithItsComments() {
        val news = openAmysNews("detail.test")
        // Row 1 is the comment row.
        news.get().findViewById<RecyclerView>(R.id.ac_moment_news_recycler_view).getChildAt(1).tap()
        val detail = next(news, MomentsDetailActivity::class.java).get().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        waitUntil { detail.childCount == 2 }
        assertEquals("Harbour at detail.test", detail.getChildAt(0).findViewById<TextView>(com.ixbeno.R.id.momentsContent).text.toString())
        // Only the end of the comment line is checked, since other text comes before it.
        assertEquals(true, detail.getChildAt(1).findViewById<TextView>(R.id.text).text.endsWith(": Lovely"))
    }
}
