/*
 * Two tests reach SociallyShareActivity. One launches it directly with "8" as its data extra and
 * checks the verification text against today's day and month from the app's resources. The other
 * clicks a system IM message whose extra marks a passed review, confirms the dialog, and checks
 * the share screen's wait text and its three share targets. Each test calls TestServer.use itself
 * rather than in a @Before.
 */
package com.prilevio.app.activities

import com.ixbeno.ui.register.tap
import android.os.Looper
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.ixbeno.TestServer
import com.ixbeno.UserService
import com.ixbeno.await
import com.ixbeno.network.request.account.LoginRequest
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.latestDialog
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.next
import com.ixbeno.ui.register.seedUser
import com.ixbeno.ui.register.waitUntil
import com.ixbeno.utils.rong.IMMessage
import com.prilevio.app.R
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.RichContentMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

/** The IM's "passed review" notice offers the share screen, which shows the wait and the share targets. */
@RunWith(RobolectricTestRunner::class)
class SociallyShareTest {

    @After
    fun close() = closeAll()

    @Test
    fun theVerificationShareShowsTheDayItWasVerified() {
        TestServer.use()
        // The user is seeded with is_verify set to 2, and the expected text then names today's
        // date.
        seedUser("vic@share.test", "secret1", "b", mapOf("is_verify" to "2"))
        LoginRequest(null, "vic@share.test", "secret1").request().await()
        waitUntil { UserService.currentUser() != null }
        val intent = Intent(RuntimeEnvironment.getApplication(), SociallyShareActivity::class.java).putExtra("data", "8")
        val share = launch(SociallyShareActivity::class.java, intent).get()
        val content = share.findViewById<TextView>(R.id.ac_socially_share_content)
        waitUntil { content.text.isNotEmpty() }
        // The day of month and month name come from the local calendar; months is indexed by
        // Calendar.MONTH, which is 0 for January.
        val today = Calendar.getInstance()
        assertEquals(share.getString(R.string.beauty_verify_share, today.get(Calendar.DAY_OF_MONTH),
            share.resources.getStringArray(R.array.months)[today.get(Calendar.MONTH)]), content.text.toString())
    }

    @Test
    fun thePassedReviewNoticeOpensTheShareScreenWithItsTargets() {
        TestServer.use()
        seedUser("amy@share.test", "secret1", "b")
        LoginRequest(null, "amy@share.test", "secret1").request().await()
        waitUntil { UserService.currentUser() != null }
        val from = launch(AppCompatActivity::class.java)
        // The notice is a rich-content message whose only payload is the JSON extra with
        // passed_by_admin set to "1".
        val notice = RichContentMessage.obtain("", "", "").apply { extra = "{\"passed_by_admin\":\"1\"}" }
        // Message.obtain takes a sender id, the SYSTEM conversation type and the notice; a fresh
        // View stands in as the clicked view.
        IMMessage.onMessageClick(from.get(), View(from.get()), Message.obtain("10000", Conversation.ConversationType.SYSTEM, notice))
        // Idling the main looper runs posted work, so the dialog exists before latestDialog() is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        (latestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).tap()

        with(next(from, SociallyShareActivity::class.java).get()) {
            val content = findViewById<TextView>(R.id.ac_socially_share_content)
            waitUntil { content.text.isNotEmpty() }
            // The account was just made, so the wait reads zero hours and zero minutes; the rest
            // of the text is not checked, and the text itself is the failure message.
            assertTrue(content.text.toString(), content.text.startsWith("I got in after 0h/0min/"))
            assertEquals(listOf("Facebook", "Instagram", "Twitter"), listOf(R.id.ac_socially_share_facebook,
                R.id.ac_socially_share_instagram, R.id.ac_socially_share_twitter).map {
                // Each target must be visible and clickable, and its label is then collected for
                // the order check.
                findViewById<TextView>(it).run { assertTrue(isShown && hasOnClickListeners()); text.toString() }
            })
        }
    }
}
