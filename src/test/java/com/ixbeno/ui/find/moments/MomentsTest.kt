/*
 * Covers one moment from posting to reaction: user amy, of type "b", posts text and two pictures
 * through PostMomentsActivity, then user bob, of type "d", finds it in two MomentsFragment lists,
 * likes it and comments on it. row hosts the fragment in a bare AppCompatActivity and waits for
 * the posted row. The final checks read the moment back from the server, not from the screen.
 */
package com.ixbeno.ui.find.moments

import com.ixbeno.ui.register.tap
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.ixbeno.R
import com.ixbeno.TestServer
import com.ixbeno.content.request.GetMoments
import com.ixbeno.content.request.GetMomentsList
import com.ixbeno.network.base.BaseListRequest
import com.ixbeno.await
import com.ixbeno.ui.common.PostMomentsActivity
import com.ixbeno.ui.register.click
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.logIn
import com.ixbeno.ui.register.seedUser
import com.ixbeno.ui.register.waitUntil
import com.ixbeno.utils.MomentsHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** A moment with two pictures, seen under New and Nearby by a user of the other type, liked and commented. */
@RunWith(RobolectricTestRunner::class)
class MomentsTest {

    @After
    fun close() = closeAll()

    /**
     * Passes order as the fragment's "data" argument, then polls the list's children until one
     * shows the posted text, and returns that row.
     */
    private fun row(order: String): View {
        val host = launch(AppCompatActivity::class.java).get()
        val list = MomentsFragment().apply { arguments = bundleOf("data" to order) }
        // commitNow, so the fragment's recyclerView exists before the polling starts.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        // lateinit because it is assigned inside the lambda that waitUntil polls.
        lateinit var row: View
        waitUntil {
            (0 until list.recyclerView.childCount).map { list.recyclerView.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.momentsContent)?.text == "Sunset walk" }?.also { row = it } != null
        }
        return row
    }

    @Test
    fun aMomentWithTwoPicturesIsSeenLikedAndCommentedByTheOtherType() {
        TestServer.use()
        seedUser("amy@moments.test", "secret1", "b")
        seedUser("bob@moments.test", "secret1", "d")
        logIn("amy@moments.test")
        // Two temp files whose last byte is their index, so the two pictures differ.
        val pictures = (1..2).map { File.createTempFile("moment", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, it.toByte())) }.path }
        val intent = Intent(RuntimeEnvironment.getApplication(), PostMomentsActivity::class.java)
            .putStringArrayListExtra("data", ArrayList(pictures))
        val post = launch(PostMomentsActivity::class.java, intent).get()
        post.findViewById<EditText>(R.id.postText).setText("Sunset walk")
        post.click(R.id.postSend)
        waitUntil { post.isFinishing }
        // Closes amy's screens before bob logs in.
        closeAll()

        logIn("bob@moments.test")
        // Only proves the moment appears under order "1"; the row itself is not used.
        row("1")
        val nearby = row("2")
        assertEquals(2, nearby.findViewById<LinearLayout>(R.id.momentsImages).childCount)
        val like = nearby.findViewById<TextView>(R.id.momentsLike)
        assertEquals("0", like.text)
        like.tap()
        waitUntil { like.text == "1" }
        // The two single() calls require exactly one emission holding exactly one moment, so any
        // other moment on the server fails the test here.
        val momentId = BaseListRequest(GetMomentsList()).requestList().await().values().single().single().moment_id
        // Posts the comment through the helper directly, not through a screen.
        MomentsHelper.makeComment(post, momentId, "", "", "Lovely")
        // Waits because the comment lands on the server asynchronously; the counts come back as
        // strings.
        waitUntil { GetMoments(momentId).request().await().values().single().comments_count == "1" }
        val moment = GetMoments(momentId).request().await().values().single()
        // The like tapped above must show on the server as a count of "1" and as liked by bob.
        assertEquals("1" to "1", moment.like_count to moment.is_liked)
        assertEquals(2, moment.images.size)
    }
}
