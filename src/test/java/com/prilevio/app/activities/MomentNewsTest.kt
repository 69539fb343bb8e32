package com.prilevio.app.activities

import android.support.v7.widget.RecyclerView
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
import com.ixbeno.ui.register.waitUntil
import com.ixbeno.utils.MomentsHelper
import com.ixbeno.utils.rong.IMMessage
import com.prilevio.app.R
import io.rong.imlib.model.Conversation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J20: another user's comment and like on a user's moment shows in that user's moment news, opened from the IM's news row. */
@RunWith(RobolectricTestRunner::class)
class MomentNewsTest {

    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    private fun logIn(email: String) {
        closeAll()
        LoginRequest(null, email, "secret1").request().await()
        waitUntil { UserService.currentUser()?.email == email }
    }

    @Test
    fun aCommentOnAMomentShowsInItsAuthorsMomentNews() {
        seedUser("amy@news.test", "secret1", "b")
        seedUser("bob@news.test", "secret1", "d")
        logIn("amy@news.test")
        SubmitMoment("Harbour at dawn").request().await()

        logIn("bob@news.test")
        val momentId = BaseListRequest(GetMomentsList()).requestList().await().values().single()
            .single { it.content_text == "Harbour at dawn" }.moment_id
        MomentsHelper.makeComment(launch(AppCompatActivity::class.java).get(), momentId, "", "", "Lovely")
        waitUntil { GetMoments(momentId).request().await().values().single().comments_count == "1" }
        LikeMoment(momentId, true).request().await()

        logIn("amy@news.test")
        val from = launch(AppCompatActivity::class.java)
        IMMessage.onConversationPortraitClick(from.get(), Conversation.ConversationType.PRIVATE, "3269")
        val list = next(from, MomentNewsActivity::class.java).get().findViewById<RecyclerView>(R.id.ac_moment_news_recycler_view)
        waitUntil { list.childCount == 2 }
        assertEquals(listOf("I like your moment", "Lovely"),
            (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.item_moment_news_content).text.toString() })
    }
}
