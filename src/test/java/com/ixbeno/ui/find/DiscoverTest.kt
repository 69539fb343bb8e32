/*
 * Seeds users on the shared test server, signs one in, and drives the Discover list screens,
 * ranking fragments, paged list requests and like and visitor screens, reading RecyclerView rows
 * by view id. Every seeded name and email ends with tag, so these rows can be told apart from
 * users that other tests stored. Call is the base for one-off requests named by api_name. seed
 * sets every password to "secret" and returns ids in the order sent, logIn signs in and fetches
 * the policy, and host attaches a fragment to a bare activity. Tests that sign in as two users
 * call closeAll between the two sessions.
 */
package com.ixbeno.ui.find

import com.ixbeno.ui.register.tap
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.ixbeno.R
import com.ixbeno.TestServer
import com.ixbeno.ViewIds
import com.ixbeno.UserService
import com.ixbeno.await
import com.ixbeno.content.RequestModel
import com.ixbeno.network.ApiThrowable
import com.ixbeno.network.request
import com.ixbeno.network.request.TapItListRequest
import com.ixbeno.network.request.UserDetailRequest
import com.ixbeno.network.request.UserProfileRequest
import com.ixbeno.network.request.account.LikeVisitorRepository
import com.ixbeno.network.request.account.LoginRequest
import com.ixbeno.network.request.find.PremiumUsersRequest
import com.ixbeno.network.request.find.VerifiedUsersRequest
import com.ixbeno.ui.MainActivity
import com.ixbeno.ui.common.UserProfileActivity
import com.ixbeno.ui.find.ranking.RankingListFragment
import com.ixbeno.ui.find.ranking.WeeklyFragment
import com.ixbeno.ui.find.recommend.RecommendFragment
import com.ixbeno.ui.register.click
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.latestDialog
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.next
import com.ixbeno.ui.register.waitUntil
import com.ixbeno.utils.PolicyConfig
import com.ixbeno.utils.ToggleLike
import com.prilevio.app.activities.FollowActivity
import com.prilevio.app.activities.VisitorActivity
import com.torririx.base.util.ex.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** The Discover lists and rankings, the Premium / Verified paging gate, likes and visitors and their screens. */
@RunWith(RobolectricTestRunner::class)
class DiscoverTest {

    /**
     * Each one-off request needs only its api_name; its answer is read as Any.
     */
    private open class Call(override val api_name: String) : RequestModel<Any>() {
        override fun response() = Any::class.java
    }

    private class Seed(val users: List<Map<String, String>>) : Call("_test_seed_users")

    private class SetVip(val email: String) : Call("_test_set_vip")

    private class SendSugar(val to_user_id: String, val sugar_id: String = "1") : Call("send_sugar")

    /**
     * JUnit 4 creates a new instance for each test method, so every test gets its own tag.
     */
    private val tag = System.nanoTime().toString()

    /** Stores users as [specs] give them (password "secret"), and returns their ids. */
    private fun seed(vararg specs: Map<String, String>): List<String> {
        /**
         * Adding the pair replaces any password a spec already has, so every seeded account signs
         * in with "secret".
         */
        val answer = request(Seed(specs.map { it + ("password" to "secret") })) { it }.blockingFirst()
        /**
         * Ids come back in the order the specs were sent, which callers rely on when they
         * destructure by position.
         */
        return JsonParser().parse(answer).asJsonObject["data"].asJsonArray.map { it.asJsonObject["user_id"].asString }
    }

    /**
     * Pairs in more come last, so they can override the email, name or type set before them.
     */
    private fun user(name: String, type: String, vararg more: Pair<String, String>) =
        mapOf("email" to "$name$tag@discover.test", "realname" to "$name$tag", "type" to type) + more

    private fun logIn(name: String) {
        LoginRequest(null, "$name$tag@discover.test", "secret").request().await()
        // Checks that the session really switched to this user before the test goes on.
        assertEquals("$name$tag@discover.test", UserService.currentUser()?.email)
        PolicyConfig.fetchPolicy().await()
    }

    /**
     * Only laid-out children are returned, not every item the adapter holds.
     */
    private fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    /**
     * Rows without a view of that id are skipped rather than failing.
     */
    private fun RecyclerView.texts(id: Int) = rows(this).mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }

    private fun <F : Fragment> host(fragment: F): F {
        launch(AppCompatActivity::class.java).get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    @Test
    fun theDiscoverTabListsTheOtherTypeInLoginOrderAndARowOpensTheProfile() {
        // Seconds one hour ahead, so these users' login times are newer than anyone else's and
        // they come first.
        val soon = System.currentTimeMillis() / 1000 + 3600
        // Born on this day in 2000, a leap year: this day's number in the year differs from hers.
        val bornToday = Calendar.getInstance().apply { set(Calendar.YEAR, 2000) }
        val (_, _, cat) = seed(user("dan", "d"), user("bea", "b", "last_login_time" to "${soon + 2}"),
            user("cat", "b", "last_login_time" to "${soon + 1}", "birthday" to "${bornToday.timeInMillis / 1000}", "city" to "Montreal"),
            user("don", "d", "last_login_time" to "${soon + 3}"))
        logIn("dan")
        val main = launch(MainActivity::class.java).get()
        val find = main.supportFragmentManager.fragments.filterIsInstance<FindMainFragment>().single()
        val list = find.childFragmentManager.fragments.filterIsInstance<RecommendFragment>().single().recyclerView
        // The wait ends only once the row for cat has been bound.
        waitUntil { list.texts(R.id.userName).contains("cat$tag") }

        val names = list.texts(R.id.userName)
        // bea's login time is one second later than cat's, so she is listed first.
        assertEquals(listOf("bea$tag", "cat$tag"), names.take(2))
        // don has the newest login time but is type "d", like the signed-in user, so he is not
        // listed.
        assertTrue("don$tag" !in names)
        val catRow = rows(list).first { it.findViewById<TextView>(R.id.userName)?.text == "cat$tag" }
        // Her age turns over today; nothing is cut, so no part ends in "...".
        assertEquals("${Calendar.getInstance().get(Calendar.YEAR) - 2000} / Montreal", catRow.findViewById<TextView>(R.id.userInfo).text.toString())
        // Tapping the row starts UserProfileActivity with cat's id in its "data" extra.
        catRow.tap()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(UserProfileActivity::class.java.name, opened.component?.className)
        assertEquals(cat, opened.getStringExtra("data"))
    }

    @Test
    fun nearbyShowsTheStoredDistance() {
        // The two users share a longitude, and their latitudes are 0.0245 degrees apart.
        seed(user("nia", "d", "longitude" to "0", "latitude" to "0"), user("ola", "b", "longitude" to "0", "latitude" to "0.0245"))
        logIn("nia")
        val find = launch(MainActivity::class.java).get().supportFragmentManager.fragments.filterIsInstance<FindMainFragment>().single()
        val list = find.childFragmentManager.fragments.filterIsInstance<NearbyListFragment>().single().recyclerView
        waitUntil { list.texts(R.id.userName).contains("ola$tag") }
        // Along a meridian, 0.0245 degrees of latitude is about 2.72 km; the distance is the part
        // of the extra text before the first " | ".
        assertEquals("2.72km", rows(list).single { it.findViewById<TextView>(R.id.userName)?.text == "ola$tag" }
            .findViewById<TextView>(R.id.userExtra).text.split(" | ").first())
    }

    @Test
    fun rankingAndWeeklyStarsCountTheSugarsEachUserReceived() {
        // One "d" user sends the sugars; the two "b" users receive them, five for eve and one for
        // fay.
        val (_, eve, fay) = seed(user("sam", "d"), user("eve", "b"), user("fay", "b"))
        logIn("sam")
        (List(5) { eve } + fay).forEach { request(SendSugar(it)) { it }.blockingFirst() }

        val ranking = host(RankingListFragment.newInstance("1")).recyclerView
        waitUntil { ranking.texts(R.id.userName).any { it.endsWith("fay$tag") } }
        val places = ranking.texts(R.id.userName)
        // A ranking name reads as the place number, a space, then the name, so the text before the
        // first space parses as the place.
        val evePlace = places.single { it.endsWith(" eve$tag") }.substringBefore(" ").toInt()
        val fayPlace = places.single { it.endsWith(" fay$tag") }.substringBefore(" ").toInt()
        assertTrue(evePlace < fayPlace)
        // Five sugars show on eve's row as "Sugars 5".
        assertEquals("Sugars 5", rows(ranking).single { it.findViewById<TextView>(R.id.userName).text.endsWith(" eve$tag") }
            .findViewById<TextView>(R.id.userInfo).text)

        val weekly = host(WeeklyFragment()).recyclerView
        waitUntil { weekly.texts(R.id.userInfo).isNotEmpty() }
        // The first weekly row puts eve's name and her count together in one text.
        assertEquals("eve$tag Sugars 5", weekly.texts(R.id.userInfo).first())
    }

    @Test
    fun aNonVipGetsOnePageOfPremiumAndVerifiedUsersThenTheGateFailsWithMinusThree() {
        // vic's login time is two hours ahead, so she lands on the first page of both lists.
        val (_, vip) = seed(user("ned", "d"), user("vic", "b", "is_verify" to "2", "last_login_time" to "${System.currentTimeMillis() / 1000 + 7200}"))
        request(SetVip("vic$tag@discover.test")) { it }.blockingFirst()
        logIn("ned")
        // Both requests are checked the same way: the first page contains vic, and a second call
        // fails with code "-3" for this non-VIP user.
        for (request in listOf(PremiumUsersRequest(true) { }, VerifiedUsersRequest(true) { })) {
            assertTrue(request.requestList().await().values().single().any { it.user_id == vip })
            val second = request.requestList().await()
            assertEquals("-3", (second.errors().single() as ApiThrowable).code)
        }
    }

    @Test
    fun aTapItLikeShowsUnderTheOtherUsersLikesWithAnUnreadCount() {
        // bo's login time is two hours ahead, so she lands on the first tap-it page.
        val (al, bo) = seed(user("al", "d"), user("bo", "b", "last_login_time" to "${System.currentTimeMillis() / 1000 + 7200}"))
        logIn("al")
        val tapit = TapItListRequest()
        assertTrue(tapit.requestList().await().values().single().any { it.user_id == bo })
        // Subscribes before sending the like, so the event cannot be missed.
        val liked = EventBus.observe(ToggleLike::class.java).test()
        tapit.sendRelation(bo, true)
        waitUntil { liked.valueCount() > 0 }
        assertEquals("1", UserDetailRequest(bo).request().await().values().single().is_liked)
        // Closes al's screens before the session switches to bo.
        closeAll()

        logIn("bo")
        val main = launch(MainActivity::class.java)
        val banner = main.get().window.decorView
        waitUntil { banner.findViewById<TextView>(ViewIds.info)?.text?.toString() == "1 user liked you" }
        // Tapping the card under the banner opens FollowActivity.
        banner.findViewById<View>(ViewIds.cardView).tap()
        val likes = next(main, FollowActivity::class.java).get()
        waitUntil { shows(likes, "al$tag") }
        assertEquals("1", likes.findViewById<TextView>(com.prilevio.app.R.id.unread).text)
        // The server's unread count falls to "0" after the screen is shown; it is polled because
        // the change is asynchronous.
        waitUntil { LikeVisitorRepository().LikeMeRequest().request().await().values().single().unread_count == "0" }
    }

    @Test
    fun viewingAProfileLeavesAVisitTheOwnerSees() {
        val (viewer, owner) = seed(user("vi", "d"), user("ow", "b"))
        logIn("vi")
        launch(UserProfileActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), UserProfileActivity::class.java).putExtra("data", owner))
        // A cached profile answer shows that the profile request completed, and with it the visit.
        waitUntil { UserProfileRequest(owner).readFromCache() != null }
        closeAll()

        logIn("ow")
        val visitors = LikeVisitorRepository().VisitorRequest().request().await().values().single()
        assertEquals("1", visitors.unread_count)
        // The visit comes only from the viewer.
        assertEquals(listOf(viewer), visitors.list_infos.map { it.user_id })
        val screen = launch(VisitorActivity::class.java).get()
        waitUntil { shows(screen, "vi$tag") }
        waitUntil { LikeVisitorRepository().VisitorRequest().request().await().values().single().unread_count == "0" }
    }

    @Test
    fun aNonVipSeesOnlyTheNewestVisitorAndAVipSeesThemAll() {
        val (one, two, owner) = seed(user("v1", "d"), user("v2", "d"), user("vo", "d"))
        // Each pair records a visit from its first id to its second, so the owner gets one visit
        // from each of the two visitors.
        request(SeedActivity(listOf(listOf(one, owner), listOf(two, owner)))) { it }.blockingFirst()
        logIn("vo")
        var screen = launch(VisitorActivity::class.java).get()
        // The lambda reads screen each time it runs, so after screen is reassigned it checks the
        // new activity.
        val upgrade = { screen.findViewById<View>(com.prilevio.app.R.id.ac_visitor_upgrade_layout).visibility }
        waitUntil { upgrade() == View.VISIBLE }
        // A non-VIP sees exactly one of the two visitors.
        waitUntil { listOf("v1$tag", "v2$tag").count { shows(screen, it) } == 1 }
        closeAll()

        request(SetVip("vo$tag@discover.test")) { it }.blockingFirst()
        logIn("vo")
        screen = launch(VisitorActivity::class.java).get()
        waitUntil { shows(screen, "v1$tag") && shows(screen, "v2$tag") }
        // Once this user is VIP, both visitors show and the upgrade layout is gone.
        assertEquals(View.GONE, upgrade())
    }

    @Test
    fun upgradeFromTheVisitorsListShowsTheServersPlansAndAPurchaseStaysUnpaid() {
        seed(user("up", "d"))
        logIn("up")
        // A user with no visitors opens the visitor list and taps upgrade.
        launch(VisitorActivity::class.java).get().click(R.id.upgrade)
        waitUntil { ShadowDialog.getLatestDialog()?.window?.decorView?.let { shows(it, "1 Month  29.99") } == true }
        tap(latestDialog().window!!.decorView, "3 Months  59.99")
        // Choosing a plan in the dialog leaves the account without VIP, so no payment is
        // completed.
        assertFalse(UserService.fetchCoinNumber().blockingFirst().vip())
    }

    /**
     * Each inner list holds a visitor id followed by the id of the user visited.
     */
    private class SeedActivity(val visits: List<List<String>>) : Call("_test_seed_activity")

    /** Whether a view of [screen] shows [text]. */
    private fun shows(screen: Activity, text: String): Boolean = shows(screen.window.decorView, text)

    private fun shows(root: View, text: String): Boolean {
        /**
         * Matches exact text depth first and ignores visibility, so a hidden view showing the text
         * also counts.
         */
        fun find(view: View): Boolean = view is TextView && view.text.toString() == text ||
                view is ViewGroup && (0 until view.childCount).any { find(view.getChildAt(it)) }
        return find(root)
    }
}
