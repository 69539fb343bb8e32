/*
 * Drives the Discover filter end to end: users are stored on the test server, a type "d" viewer in
 * Austin logs in, MainActivity opens on Discover, and the filter screen is worked by hand.
 * discover sets things up in a fixed order (server, seed, login, launch), and filterBy taps the
 * filter, picks a city and ages 18-40, then saves. lists and shown read back what each Discover
 * fragment holds. Names outside the seeded four are ignored, so users left on the server by other
 * tests do not affect the checks.
 */
package com.ixbeno.ui.find

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.ixbeno.TestServer
import com.ixbeno.await
import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.User
import com.ixbeno.items.find.HotUserModel
import com.ixbeno.items.find.ItemUserRowViewModel
import com.ixbeno.network.request.account.LoginRequest
import com.ixbeno.ui.MainActivity
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.next
import com.ixbeno.ui.register.seedUser
import com.ixbeno.ui.register.tap
import com.ixbeno.ui.register.waitUntil
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.filter.NewSudyFilterActivity
import kotlinx.android.synthetic.main.activity_new_sudy_filter.*
import kotlinx.android.synthetic.main.fragment_find_main.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem
import java.util.Calendar

/** The filter screen, opened from Discover's first page, narrows each Discover list by place and age. */
@RunWith(RobolectricTestRunner::class)
class FilterTest {

    @After
    fun close() = closeAll()

    /**
     * Sends the given user field maps under the test-only api_name, and reads the reply as a User.
     */
    private class Seed(val users: List<Map<String, String>>) : RequestModel<User>() {
        override val api_name = "_test_seed_users"
        override fun response() = User::class.java
    }

    /**
     * Subtracts one more month than the age, so the birthday is already past this year and
     * born(25) reads as 25, not 24, at any day boundary.
     */
    private fun born(age: Int) = (Calendar.getInstance().apply { add(Calendar.YEAR, -age); add(Calendar.MONTH, -1) }.timeInMillis / 1000).toString()
    // Logged in just now, so that they head Discover whatever other tests stored before.
    private fun now(back: Int) = (System.currentTimeMillis() / 1000 - back).toString()

    /**
     * shown keeps only these names, so the checks compare the seeded users alone.
     */
    private val seeded = listOf("Ada", "Bea", "Cleo", "Dee")

    /** Discover's lists: Recommended, Nearby, Same city, Newest. */
    private fun lists(main: ActivityController<MainActivity>) = main.get().supportFragmentManager.fragments
            .filterIsInstance<FindMainFragment>().single().childFragmentManager.fragments.filterIsInstance<BaseUserListFragment<*>>()

    /** The seeded users that [list] shows, by name. */
    private fun shown(list: BaseUserListFragment<*>) = list.recyclerViewModel.currentModel().items().map { it.currentModel() }
            .mapNotNull { (it as? ItemUserRowViewModel)?.name ?: (it as? HotUserModel)?.name }.filter { it in seeded }.sorted()

    /** Logs [email] in (a daddy of Austin) with [users] stored, and opens Discover. */
    private fun discover(email: String, vararg users: Map<String, String>): ActivityController<MainActivity> {
        TestServer.use()
        // The viewer's city is Austin, which is why the Same city list below is expected to hold
        // only the Austin users Ada and Bea.
        seedUser(email, "secret1", "d", mapOf("city" to "Austin"))
        // Awaited so the users exist before the login and before Discover first loads its lists.
        Seed(users.toList()).request().await()
        LoginRequest(null, email, "secret1").request().await()
        return launch(MainActivity::class.java)
    }

    /** Opens the filter from Discover's first page, picks [city] and ages 18-40, and saves. */
    private fun filterBy(main: ActivityController<MainActivity>, city: String) {
        main.get().filter.tap()
        val filter = next(main, NewSudyFilterActivity::class.java).get()
        // Until the city list has rows, tapping by text finds nothing.
        waitUntil { filter.recyclerView.adapter!!.itemCount > 0 }
        // Lays the list out by hand, very wide and 200 px tall, so its rows exist as views that
        // tap can find by their text.
        filter.recyclerView.measure(0, 0); filter.recyclerView.layout(0, 0, 100_000, 200)
        tap(filter.recyclerView, city)
        // The value is the span above 18: 40 - 18 = 22 puts the upper age at 40, as the next
        // assert checks.
        filter.onSecondProgressChanged(40 - 18)
        // Checked before saving, so a failure points at the picker rather than at the lists.
        assertEquals(listOf(city, "18", "40"), listOf(filter.locationText, filter.minAge, filter.maxAge).map { (it as TextView).text.toString() })
        filter.onOptionsItemSelected(RoboMenuItem(R.id.menu_ac_edit_info_photo_submit))
        // Runs the main-thread work queued by the save, so the filter reaches the Discover lists.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theFilterNarrowsEveryDiscoverList() {
        // Ada is 25 in Austin, Bea is 45 in Austin, Cleo is 25 in Boston. Austin with ages 18-40
        // leaves only Ada: Bea fails on age and Cleo fails on city.
        val main = discover("dan@filter.test",
                mapOf("realname" to "Ada", "type" to "b", "city" to "Austin", "birthday" to born(25), "last_login_time" to now(0)),
                mapOf("realname" to "Bea", "type" to "b", "city" to "Austin", "birthday" to born(45), "last_login_time" to now(1)),
                mapOf("realname" to "Cleo", "type" to "b", "city" to "Boston", "birthday" to born(25), "last_login_time" to now(2)))
        val lists = lists(main)
        assertEquals(4, lists.size)
        // containsAll, not equality, because Dee may still be stored by the other test and would
        // also pass the seeded-name filter.
        lists.forEach { waitUntil { shown(it).containsAll(if (it is SameCityFragment) listOf("Ada", "Bea") else listOf("Ada", "Bea", "Cleo")) } }

        filterBy(main, "Austin")
        // Equality here also proves that any leftover Dee, who is in Nowhere, was filtered out.
        lists.forEach { waitUntil { shown(it) == listOf("Ada") } }
    }

    @Test
    fun aFilterThatMatchesNobodyShowsTheEmptyState() {
        // Dee matches the city but, at 50, falls outside 18-40, so Nearby must end up empty.
        val main = discover("eve@filter.test",
                mapOf("realname" to "Dee", "type" to "b", "city" to "Nowhere", "birthday" to born(50), "last_login_time" to now(0)))
        val nearby = lists(main).filterIsInstance<NearbyListFragment>().single()
        // Seeing her first shows that the empty state comes from the filter, not from an empty
        // server.
        waitUntil { "Dee" in shown(nearby) }

        filterBy(main, "Nowhere")
        // Qualified in full because R in this file is the com.prilevio.app one.
        waitUntil { nearby.requireView().findViewById<View>(com.ixbeno.R.id.noDataLayout).visibility == View.VISIBLE }
        assertEquals(emptyList<String>(), shown(nearby))
    }

    @Test
    fun pressingTheDistanceThumbWhereItStandsKeepsTheShownDistance() {
        val main = discover("fay@filter.test")
        main.get().filter.tap()
        val filter = next(main, NewSudyFilterActivity::class.java).get()
        // Lets the filter screen finish laying out before its label and thumb are read.
        shadowOf(Looper.getMainLooper()).idle()
        val shown = filter.maxDistance.text.toString()
        val thumb = filter.distanceSlider.getChildAt(0)
        assertTrue(filter.distanceSlider.isShown && thumb.width > 0)
        // Presses at the thumb's own centre, so the down, move and up events all land at one point
        // and give no drag.
        val x = thumb.x + thumb.width / 2f
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEach {
            // The same coordinates go into all three events, with down time, event time and meta
            // state all 0.
            filter.distanceSlider.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, thumb.y + thumb.height / 2f, 0))
        }
        assertEquals(shown, filter.maxDistance.text.toString())
    }
}
