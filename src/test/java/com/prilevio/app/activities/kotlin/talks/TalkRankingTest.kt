/*
 * Seeds a talk, posts an answer as one user, looks up its id in the raw answer list and likes it
 * as a second user. Logged back in as the author, the test opens TalkRankingActivity and waits
 * first for the header like count, then for a row on the first page, to show 1.
 */
package com.prilevio.app.activities.kotlin.talks

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.ixbeno.R
import com.ixbeno.TestServer
import com.ixbeno.await
import com.ixbeno.content.RequestModel
import com.ixbeno.content.request.LikeAnswer
import com.ixbeno.content.request.SubmitAnswer
import com.ixbeno.network.request
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.seedTalk
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.logIn
import com.ixbeno.ui.register.seedUser
import com.ixbeno.ui.register.waitUntil
import com.prilevio.app.activities.kotlin.talks.ranking.TalkRankingActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The old talk ranking: a liked answer puts its baby author on the first page, with her own likes in the header. */
@RunWith(RobolectricTestRunner::class)
class TalkRankingTest {

    /**
     * Test-side request for a talk's answer list; its reply is taken as raw JSON text and parsed
     * with Gson below.
     */
    private class Answers(val sugartalks_id: String) : RequestModel<Any>() {
        override val api_name = "sudytalks_answer_list"
        override fun response() = Any::class.java
    }

    @After
    fun close() = closeAll()

    @Test
    fun aLikedAnswerRanksItsAuthor() {
        TestServer.use()
        val talkId = seedTalk("Ranked talk")
        seedUser("eve@ranking.test", "secret1", "b")
        seedUser("rob@ranking.test", "secret1", "d")
        logIn("eve@ranking.test")
        SubmitAnswer(talkId, "Kindness").request().await()
        logIn("rob@ranking.test")
        // The data array must hold exactly one answer, the one just posted; single() fails on any
        // other count.
        val answerId = JsonParser().parse(request(Answers(talkId)) { it }.blockingFirst())
            .asJsonObject["data"].asJsonArray.single().asJsonObject["answer_id"].asString
        LikeAnswer(answerId).request().await()

        logIn("eve@ranking.test")
        val screen = launch(TalkRankingActivity::class.java).get()
        // The header count is the logged-in user's own likes.
        waitUntil { screen.findViewById<TextView>(R.id.likeCountText).text.toString() == "1" }
        // pageViews[0] is the first ranking page; its list may hold other rows too, so any row
        // showing 1 passes.
        val list = screen.pageViews[0].findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            (0 until list.childCount).any {
                list.getChildAt(it).findViewById<TextView>(R.id.likeCountText).text.toString() == "1"
            }
        }
    }
}
