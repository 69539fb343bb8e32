/*
 * Seeds a talk, has one user answer it, then opens TalkDetailActivity as a second user, passing a
 * hand-built ItemTalkListModel as the data extra. texts() gathers talk titles and answer contents
 * from the visible rows, so the first check does not depend on order. The like part taps the like
 * layout twice and expects the count to stay at 1.
 */
package com.prilevio.app.activities.kotlin.talks

import com.ixbeno.ui.register.tap
import android.content.Intent
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixbeno.TestServer
import com.ixbeno.await
import com.ixbeno.content.request.SubmitAnswer
import com.ixbeno.network.request
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.seedTalk
import com.ixbeno.ui.register.logIn
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.seedUser
import com.ixbeno.ui.register.waitUntil
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.talks.detail.TalkDetailActivity
import com.prilevio.app.activities.kotlin.talks.list.ItemTalkListModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The old talk detail: the talk with its answers under it, and its like button likes the talk once. */
@RunWith(RobolectricTestRunner::class)
class TalkDetailTest {

    @After
    fun close() = closeAll()

    /**
     * Reads only the attached children; a row with neither view adds nothing, and a row with both
     * adds both texts.
     */
    private fun RecyclerView.texts() = (0 until childCount).flatMap { i ->
        val row = getChildAt(i)
        listOf(com.ixbeno.R.id.content, R.id.talkTitle).mapNotNull { row.findViewById<TextView>(it)?.text?.toString() }
    }

    @Test
    fun theTalkShowsItsAnswersAndIsLiked() {
        TestServer.use()
        val talkId = seedTalk("Detail talk")
        seedUser("ann@detail.test", "secret1", "b")
        seedUser("dan@detail.test", "secret1", "d")
        logIn("ann@detail.test")
        SubmitAnswer(talkId, "Honesty first").request().await()
        logIn("dan@detail.test")

        // The id and title match the seeded talk; the other arguments are fixed values passed as
        // given.
        val talk = ItemTalkListModel(talkId, "Detail talk", mutableListOf(), "", 0, 1, 1, false, "", "", true)
        val intent = Intent().putExtra("data", talk)
        val screen = launch(TalkDetailActivity::class.java, intent).get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Idles the main looper on each poll, so posted list updates reach the RecyclerView before
        // its rows are read.
        waitUntil {
            shadowOf(Looper.getMainLooper()).idle()
            list.texts().containsAll(listOf("Detail talk", "Honesty first"))
        }

        val likeNumber = screen.findViewById<TextView>(R.id.operatingLikeNumber)
        screen.findViewById<LinearLayout>(R.id.operatingLikeLayout).tap()
        // The first tap must raise the count from 0 to 1.
        waitUntil { shadowOf(Looper.getMainLooper()).idle(); likeNumber.text.toString() == "1" }
        screen.findViewById<LinearLayout>(R.id.operatingLikeLayout).tap()
        shadowOf(Looper.getMainLooper()).idle()
        // A sleep between two looper idles gives any reply to the second tap time to arrive, and
        // the count must still be 1 afterwards.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1", likeNumber.text.toString())
    }
}
