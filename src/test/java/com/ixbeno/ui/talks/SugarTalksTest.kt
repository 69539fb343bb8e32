/*
 * Drives the talk screens against TestServer under Robolectric. Each test seeds talks and users,
 * logs in, hosts TalkListFragment in a bare activity, and then follows the rows into
 * SugarTalkActivity, its answer lists and the answer screens. Rows are found by their text rather
 * than by position. row() does this by scrolling and idling the main looper until a bound view
 * shows that text. closeAll() runs after every test, and the third test also calls it between its
 * two users.
 */
package com.ixbeno.ui.talks

import com.ixbeno.ui.register.tap
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.android.material.tabs.TabLayout
import com.ixbeno.R
import com.ixbeno.TestServer
import com.ixbeno.await
import com.ixbeno.content.request.GetCoinNumber
import com.ixbeno.content.request.SubmitAnswer
import com.ixbeno.network.request
import com.ixbeno.ui.common.UserProfileActivity
import com.ixbeno.ui.register.click
import com.ixbeno.ui.register.seedTalk
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.latestDialog
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.logIn
import com.ixbeno.ui.register.next
import com.ixbeno.ui.register.seedUser
import com.ixbeno.ui.register.settled
import com.ixbeno.ui.register.waitUntil
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The talks stored on the server are listed; an answer earns coins and shows under New; an anonymous author stays hidden. */
@RunWith(RobolectricTestRunner::class)
class SugarTalksTest {

    @After
    fun close() = closeAll()

    /**
     * Adds the fragment to the content view of a plain AppCompatActivity. commitNow makes the
     * fragment's views exist before the caller reads recyclerView. The returned launch handle is
     * what next() starts from.
     */
    private fun host(fragment: Fragment) = launch(AppCompatActivity::class.java).also {
        it.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    /** The row whose view [id] shows [text], scrolled into sight. */
    private fun RecyclerView.row(id: Int, text: String): View? = (0 until (adapter?.itemCount ?: 0)).asSequence().mapNotNull {
        // Each position is scrolled to and the looper idled, so its view holder is bound before it
        // is looked up. The sequence stops at the first match, and null comes back when no row
        // shows the text.
        scrollToPosition(it)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        findViewHolderForAdapterPosition(it)?.itemView
    }.firstOrNull { it.findViewById<TextView>(id)?.text == text }

    /** The questions the list shows, read to its end; a loading row keeps the end from coming. */
    private fun RecyclerView.questions(): List<String> {
        // seen starts at -1, which no item count equals, so the first pass never ends the wait.
        // Each pass scrolls to the end, waits 300 ms of wall-clock time for more rows, and stops
        // once the count matches the previous pass. For example, counts 20, 21, 21 stop on the
        // third pass with seen = 21.
        var seen = -1
        waitUntil {
            scrollToPosition(adapter!!.itemCount - 1)
            val loaded = System.currentTimeMillis() + 300
            waitUntil { System.currentTimeMillis() > loaded }
            (adapter!!.itemCount == seen).also { seen = adapter!!.itemCount }
        }
        // Rows with no bound holder or no talkQuestion view are dropped by mapNotNull, so the
        // result can be shorter than seen.
        return (0 until seen).mapNotNull {
            scrollToPosition(it)
            shadowOf(android.os.Looper.getMainLooper()).idle()
            findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.talkQuestion)?.text?.toString()
        }
    }

    @Test
    fun theTalksListEndsAfterItsLastTalk() {
        TestServer.use()
        // The talks are seeded in order, so the last title is the newest; onEach keeps the list
        // for the assertions.
        val titles = (1..21).map { "Paged talk $it" }.onEach { seedTalk(it) }
        seedUser("pia@talks.test", "secret1", "d")
        logIn("pia@talks.test")
        val talks = TalkListFragment()
        host(talks)
        // The last-seeded talk comes first in the expected order, so seeing it means the first
        // rows have loaded.
        waitUntil { talks.recyclerView.row(R.id.talkQuestion, titles.last()) != null }
        val shown = talks.recyclerView.questions()
        // No talk may appear twice while the list loads more rows.
        assertEquals(shown.distinct(), shown)
        // Only seeded titles are compared, in reverse seeding order, so any other rows the list
        // shows do not affect the check.
        assertEquals(titles.reversed(), shown.filter { it in titles })
    }

    @Test
    fun anAnswerDeletedByItsAuthorLeavesTheRowsWithoutAThrow() {
        TestServer.use()
        val errors = mutableListOf<Throwable>()
        // Errors RxJava cannot deliver are collected here, so a throw during the deletion shows up
        // in the final assertion.
        RxJavaPlugins.setErrorHandler { errors += it }
        val talkId = seedTalk("Worth deleting?")
        seedUser("del@talks.test", "secret1", "b")
        logIn("del@talks.test")
        SubmitAnswer(talkId, "Gone soon").request().await()
        val talks = TalkListFragment()
        val list = host(talks)
        waitUntil { talks.recyclerView.row(R.id.talkQuestion, "Worth deleting?") != null }
        // The row is looked up again on each call, since its view may be rebound after scrolling.
        val countText = { talks.recyclerView.row(R.id.talkQuestion, "Worth deleting?")!!.findViewById<TextView>(R.id.answerCount).text.toString() }
        assertEquals("1 Count answers", countText())
        talks.recyclerView.row(R.id.talkQuestion, "Worth deleting?")!!.tap()
        val talk = next(list, SugarTalkActivity::class.java)
        // single fails unless exactly one answer-list fragment has "1" as its data1 argument.
        val newest = talk.get().supportFragmentManager.fragments.filterIsInstance<TalkAnswerListFragment>()
            .single { it.arguments?.getString("data1") == "1" }
        talk.get().findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.view.tap()
        waitUntil { settled(talk.get(), newest.requireView()) }
        waitUntil { newest.recyclerView.row(R.id.content, "Gone soon") != null }
        newest.recyclerView.row(R.id.content, "Gone soon")!!.tap()
        val detail = next(talk, AnswerDetailActivity::class.java).get()
        detail.click(R.id.report)
        (latestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).tap()
        waitUntil { detail.isFinishing }
        waitUntil { newest.recyclerView.row(R.id.content, "Gone soon") == null && countText() == "0 Count answers" }
        // The handler is reset before asserting, so it is removed even when the assertion fails.
        RxJavaPlugins.reset()
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun aTalkIsAnsweredForCoinsAndAnAnonymousAuthorCannotBeOpened() {
        TestServer.use()
        val talkId = seedTalk("What makes a first date?")
        seedUser("cat@talks.test", "secret1", "d")
        seedUser("amy@talks.test", "secret1", "b")
        logIn("cat@talks.test")
        SubmitAnswer(talkId, "Honesty", is_anonymous = "1").request().await()
        closeAll()

        logIn("amy@talks.test")
        val talks = TalkListFragment()
        val list = host(talks)
        val question = "What makes a first date?"
        waitUntil { talks.recyclerView.row(R.id.talkQuestion, question) != null }
        talks.recyclerView.row(R.id.talkQuestion, question)!!.tap()
        val talk = next(list, SugarTalkActivity::class.java)
        talk.get().click(R.id.answer)
        val answer = next(talk, SubmitAnswerActivity::class.java).get()
        answer.findViewById<EditText>(R.id.postText).setText("A long walk")
        answer.click(R.id.postSend)
        waitUntil { answer.isFinishing }
        assertEquals("10", GetCoinNumber().request().await().values().single().coins_count)

        // Starts a fresh SugarTalkActivity from the same intent, so its answer lists load again
        // with the new answer.
        val page = launch(SugarTalkActivity::class.java, talk.get().intent).get()
        val newest = page.supportFragmentManager.fragments.filterIsInstance<TalkAnswerListFragment>()
            .single { it.arguments?.getString("data1") == "1" }
        waitUntil { newest.recyclerView.row(R.id.content, "A long walk") != null && newest.recyclerView.row(R.id.content, "Honesty") != null }
        // Clears the activity started earlier, so nextStartedActivity below reflects only the
        // avatar taps.
        shadowOf(page).clearNextStartedActivities()
        page.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.view.tap()
        waitUntil { settled(page, newest.requireView()) }
        newest.recyclerView.row(R.id.content, "Honesty")!!.findViewById<View>(R.id.avatar).tap()
        // Tapping the anonymous answer's avatar starts no activity.
        assertNull(shadowOf(page).nextStartedActivity)
        newest.recyclerView.row(R.id.content, "A long walk")!!.findViewById<View>(R.id.avatar).tap()
        assertEquals(UserProfileActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
