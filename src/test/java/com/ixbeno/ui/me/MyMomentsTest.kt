/*
 * Runs the moments list screen end to end: each test seeds users through the shared `seed` helper,
 * has `post` log one in and submit moments, then opens `MyMomentsActivity` and drives its
 * `RecyclerView`. The screen is reached from the main screen's tab, from another user's profile,
 * or by launching it directly with a user id in the "data" extra. `rows` and `contents` read only
 * the rows the list has laid out, so each test polls with `waitUntil` until the expected texts
 * appear. Some outcomes are also checked against the server with `GetMomentsList` and
 * `GetMoments`.
 */
package com.ixbeno.ui.me

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixbeno.R
import com.ixbeno.TestServer
import com.ixbeno.UserService
import com.ixbeno.ViewIds
import com.ixbeno.await
import com.ixbeno.content.request.GetMoments
import com.ixbeno.content.request.GetMomentsList
import com.ixbeno.content.request.SubmitMoment
import com.ixbeno.network.base.BaseListRequest
import com.ixbeno.ui.MainActivity
import com.ixbeno.ui.common.UserProfileActivity
import com.ixbeno.ui.register.click
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.latestDialog
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.logIn
import com.ixbeno.utils.PolicyConfig
import com.ixbeno.ui.register.next
import com.ixbeno.ui.register.seed
import com.ixbeno.ui.register.tap
import com.ixbeno.ui.register.waitUntil
import com.prilevio.app.activities.kotlin.moments.MyMomentsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton

/** My moments, from the Me tab; another user's moments, from their profile (posters are of type "d", whose moments MomentsTest does not count). */
@RunWith(RobolectricTestRunner::class)
class MyMomentsTest {

    /**
     * `TestServer.use()` runs before every test, so the seeding and requests below all go to the
     * same server.
     */
    @Before
    fun server() = TestServer.use()

    /**
     * Closes the launched screens after each test so none carries over into the next.
     */
    @After
    fun close() = closeAll()

    /** Logs [email] in, with the policy the lists wait for, and posts [texts] as their moments. */
    private fun post(email: String, vararg texts: String) {
        logIn(email)
        // The policy fetch is awaited after logging in and before any moment is submitted.
        PolicyConfig.fetchPolicy().await()
        // Each submission is awaited before the next one starts, so the texts reach the server in
        // argument order; the list then shows them newest first. For example, posting "Beach day"
        // then "Rainy day" shows ["Rainy day", "Beach day"].
        texts.forEach { SubmitMoment(it).request().await() }
    }

    /**
     * Uses `childCount`, not the adapter's count, so only rows the `RecyclerView` has laid out are
     * returned, in top-to-bottom order.
     */
    private fun rows(screen: MyMomentsActivity): List<View> = screen.findViewById<RecyclerView>(R.id.recyclerView).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Returns the moment text of each laid-out row; it is empty until the list has loaded, which
     * is why callers wrap it in `waitUntil`.
     */
    private fun contents(screen: MyMomentsActivity) = rows(screen).map { it.findViewById<TextView>(R.id.momentsContent).text.toString() }

    @Test
    fun aUserOpensTheirMomentsFromTheMeTabAndCommentsOnOne() {
        seed("mia@mymoments.test", "type" to "d")
        post("mia@mymoments.test", "Beach day", "Rainy day")
        // Launches `MainActivity` with the "tab" extra set to 3; the moments control is clicked on
        // that activity.
        val host = launch(MainActivity::class.java, Intent().putExtra("tab", 3))
        host.get().click(ViewIds.moments)

        // `next` takes the activity that `host` started, so the click above must start
        // `MyMomentsActivity` and nothing else first.
        val screen = next(host, MyMomentsActivity::class.java).get()
        waitUntil { contents(screen) == listOf("Rainy day", "Beach day") }
        // The camera entry shows on the user's own moments; the profile test below expects it
        // hidden for someone else's.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.cameraLayout).visibility)
        // Row 1 is "Beach day", the older moment; tapping it opens the comment editor, which is
        // awaited before typing.
        rows(screen)[1].tap()
        waitUntil { screen.findViewById<View>(R.id.editLayout).visibility == View.VISIBLE }
        screen.findViewById<EditText>(R.id.edit).setText("Lovely")
        screen.click(R.id.send)
        // Looks up the moment's id on the server, not on the screen: `values().single()` expects
        // one emitted page, and `single { ... }` expects exactly one "Beach day" moment.
        val beach = BaseListRequest(GetMomentsList(UserService.currentUser()!!.user_id)).requestList().await()
            .values().single().single { it.content_text == "Beach day" }.moment_id
        // The comment is sent in the background after the click, so the count is polled; it comes
        // back as the string "1", not a number.
        waitUntil { GetMoments(beach).request().await().values().single().comments_count == "1" }
    }

    @Test
    fun aUserDeletesTheirOwnMomentFromItsRowAndItLeavesTheList() {
        // `seed` returns the new user's id, which the screen takes as its "data" extra; this test
        // opens the screen directly instead of going through the Me tab.
        val miloId = seed("milo@mymoments.test", "type" to "d")
        post("milo@mymoments.test", "Old news", "Keep this")
        val intent = Intent(RuntimeEnvironment.getApplication(), MyMomentsActivity::class.java).putExtra("data", miloId)
        val screen = launch(MyMomentsActivity::class.java, intent).get()
        waitUntil { contents(screen) == listOf("Keep this", "Old news") }
        // Row 1 holds "Old news"; its delete control raises a confirmation dialog, whose positive
        // button confirms the delete.
        rows(screen)[1].findViewById<View>(R.id.momentsDelete).tap()
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).tap()
        // The row is removed only after the delete finishes, so the list is polled.
        waitUntil { contents(screen) == listOf("Keep this") }
        // Checks the server as well as the screen, so a row hidden only on screen would fail this
        // test.
        assertEquals(listOf("Keep this"), BaseListRequest(GetMomentsList(miloId)).requestList().await().values().single().map { it.content_text })
    }

    @Test
    fun withNetworkLocationOffTheCameraOffersARetryInsteadOfLocatingForever() {
        // Marked "is_passed_by_admin"; `post` is given no texts, so it only logs in and loads the
        // policy.
        val id = seed("lena@mymoments.test", "type" to "d", "is_passed_by_admin" to "1")
        post("lena@mymoments.test")
        val app = RuntimeEnvironment.getApplication()
        // Robolectric's location shadow is set up before launch: GPS on and the network provider
        // off, the case this test covers.
        shadowOf(app.getSystemService(LocationManager::class.java)).apply {
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        }
        val screen = launch(MyMomentsActivity::class.java, Intent(app, MyMomentsActivity::class.java).putExtra("data", id)).get()
        // Tapping the camera shows a `MaterialDialog`; its positive button leads to the permission
        // request captured below.
        screen.click(R.id.cameraLayout)
        (latestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).tap()
        val asked = shadowOf(screen).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // Robolectric does not deliver permission results itself, so the test grants what was
        // asked and calls back with `IntArray(n)`. Its zeros all equal `PERMISSION_GRANTED`, so
        // every permission reads as granted.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        // Asserted right after the callback, with no waiting: the progress view must be gone and
        // the camera control shown at once, not left locating.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.progress).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.camera).visibility)
    }

    @Test
    fun aUserSeesAnotherUsersMomentsFromTheirProfile() {
        val bellaId = seed("bella@mymoments.test", "type" to "d", "realname" to "Bella")
        post("bella@mymoments.test", "Concert night")
        // Logs Bella out so that the user viewing her profile is a different, type "b" user.
        UserService.logout()
        seed("dan@mymoments.test", "type" to "b")
        post("dan@mymoments.test")
        val intent = Intent(RuntimeEnvironment.getApplication(), UserProfileActivity::class.java).putExtra("data", bellaId)
        val profile = launch(UserProfileActivity::class.java, intent)
        val list = profile.get().recyclerView
        // The "more" row is last and may not be laid out, so each poll scrolls to the last
        // position before looking for it.
        waitUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); list.findViewById<View>(R.id.more) != null }
        tap(list, profile.get().getString(R.string.more))

        val screen = next(profile, MyMomentsActivity::class.java).get()
        waitUntil { contents(screen) == listOf("Concert night") }
        // When the list belongs to another user, the camera entry is hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.cameraLayout).visibility)
    }
}
