package com.ixbeno.ui.find

import android.os.Looper
import android.widget.TextView
import com.ixbeno.TestServer
import com.ixbeno.await
import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.User
import com.ixbeno.items.find.ItemUserInfoViewModel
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import java.util.Calendar

/** J26: the filter screen, opened from Discover, narrows Discover's people by place and age. */
@RunWith(RobolectricTestRunner::class)
class FilterTest {

    @After
    fun close() = closeAll()

    private class Seed : RequestModel<User>() {
        override val api_name = "_test_seed_users"
        private fun born(age: Int) = (Calendar.getInstance().apply { add(Calendar.YEAR, -age); add(Calendar.MONTH, -1) }.timeInMillis / 1000).toString()
        // Logged in just now, so that they head Discover whatever other tests stored before.
        private fun now(back: Int) = (System.currentTimeMillis() / 1000 - back).toString()
        val users = listOf(
                mapOf("realname" to "Ada", "type" to "b", "city" to "Austin", "birthday" to born(25), "last_login_time" to now(0)),
                mapOf("realname" to "Bea", "type" to "b", "city" to "Austin", "birthday" to born(45), "last_login_time" to now(1)),
                mapOf("realname" to "Cleo", "type" to "b", "city" to "Boston", "birthday" to born(25), "last_login_time" to now(2)))
        override fun response() = User::class.java
    }

    private val seeded = listOf("Ada", "Bea", "Cleo")

    @Test
    fun theFilterNarrowsDiscover() {
        TestServer.use()
        seedUser("dan@filter.test", "secret1", "d")
        Seed().request().await()
        LoginRequest(null, "dan@filter.test", "secret1").request().await()

        val main = launch(MainActivity::class.java)
        val nearby = main.get().supportFragmentManager.fragments.filterIsInstance<FindMainFragment>().single()
                .childFragmentManager.fragments.filterIsInstance<NearbyListFragment>().single()
        fun shown() = nearby.recyclerViewModel.currentModel().items().filterIsInstance<ItemUserInfoViewModel>()
                .map { it.currentModel().name }.filter { it in seeded }.sorted()
        waitUntil { shown() == seeded }

        main.get().filter.tap()
        val filter = next(main, NewSudyFilterActivity::class.java).get()
        waitUntil { filter.recyclerView.adapter!!.itemCount >= 2 }
        filter.recyclerView.measure(0, 0); filter.recyclerView.layout(0, 0, 100_000, 200)
        tap(filter.recyclerView, "Austin")
        filter.onSecondProgressChanged(40 - 18)
        assertEquals(listOf("Austin", "18", "40"), listOf(filter.locationText, filter.minAge, filter.maxAge).map { (it as TextView).text.toString() })
        filter.onOptionsItemSelected(RoboMenuItem(R.id.menu_ac_edit_info_photo_submit))
        shadowOf(Looper.getMainLooper()).idle()

        waitUntil { shown() == listOf("Ada") }
    }
}
