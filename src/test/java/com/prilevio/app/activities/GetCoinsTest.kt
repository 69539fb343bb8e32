/*
 * Drives the coin store through the UI against the test server: users are seeded, one logs in, and
 * the contact flow on another user's profile leads into GetCoinsActivity, whose balance and pack
 * rows are read straight from its views. The first test confirms a pack and then checks that no
 * PurchaseCoinsSuccess was posted on the EventBus and that the stored coin count is unchanged. The
 * second test opens the store first, spends coins through the sugar button on a profile, then
 * brings the stopped store back and reads the same balance view again. Both tests rely on the
 * server set up in @Before and on closeAll in @After.
 */
package com.prilevio.app.activities

import com.ixbeno.ui.register.tap
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.ixbeno.TestServer
import com.ixbeno.UserService
import com.ixbeno.ViewIds
import com.ixbeno.network.request
import com.ixbeno.network.request.account.LoginRequest
import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.User
import com.ixbeno.ui.MainActivity
import com.ixbeno.ui.common.UserProfileActivity
import com.ixbeno.ui.register.click
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.seed
import com.ixbeno.ui.register.latestDialog
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.next
import com.ixbeno.ui.register.waitUntil
import com.ixbeno.utils.PurchaseCoinsSuccess
import com.prilevio.app.R
import com.torririx.base.util.ex.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The coin store, offered by a profile's contact dialog, shows the stored balance and packs; a purchase stays unpaid; a spend shows the balance it left. */
@RunWith(RobolectricTestRunner::class)
class GetCoinsTest {

    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    @Test
    fun theCoinStoreFromTheContactDialogShowsTheBalanceAndPacksAndAPurchaseStaysUnpaid() {
        // The profile owner is seeded with one contact entry, so the profile has a contact to
        // offer; the value seed returns is what profile() opens.
        val other = seed("amy@coins.test", "type" to "d", "contact_info" to listOf(mapOf("contact_info_type" to "1", "contact_info" to "amy1")))
        // The viewer starts with 20 coins, which is the balance expected on the store screen and
        // again after the unpaid purchase.
        seed("bea@coins.test", "type" to "b", "sex" to "0", "is_certified" to "2", "coins_num" to "20")
        // Login is awaited until its test observer holds one value, so the requests that follow
        // run as this viewer.
        LoginRequest(null, "bea@coins.test", "secret1").request().test().also { waitUntil { it.valueCount() == 1 } }
        val profile = profile(other)

        val rows = profile.get().findViewById<RecyclerView>(com.ixbeno.R.id.recyclerView)
        // Each poll scrolls the profile list to its last item, because the contact button only
        // counts once it is shown; the adapter may still be null on early polls.
        waitUntil { rows.adapter?.let { rows.scrollToPosition(it.itemCount - 1) }; profile.get().findViewById<View>(com.ixbeno.R.id.viewContact)?.isShown == true }
        profile.get().click(com.ixbeno.R.id.viewContact)
        // The contact dialog counts as ready only once its verify text view exists; tapping that
        // view raises an AlertDialog whose positive button leads to the store.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(ViewIds.verify) != null }
        latestDialog().findViewById<TextView>(ViewIds.verify).tap()
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).tap()
        // The store is the activity started from the profile screen.
        val store = next(profile, GetCoinsActivity::class.java)
        with(store.get()) {
            val list = findViewById<LinearLayout>(R.id.ac_get_coins_list)
            // Three pack rows are expected; row 1 is checked as 700 coins priced at 68.
            waitUntil { list.childCount == 3 }
            assertEquals("20", findViewById<TextView>(R.id.ac_get_coins_coin_number).text.toString())
            val rows = (0 until 3).map { list.getChildAt(it) }
            assertEquals(listOf("700 Coins", "68"), rows[1].let {
                listOf(it.findViewById<TextView>(R.id.item_coin_number_include).text.toString(),
                        it.findViewById<TextView>(R.id.item_coin_value_include).text.toString())
            })

            // Subscribed before the tap, so any success event from the purchase would be recorded.
            val paid = EventBus.observe(PurchaseCoinsSuccess::class.java).test()
            rows[1].findViewById<TextView>(R.id.item_coin_value_include).tap()
            (latestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).tap()
            // blockingFirst waits for one reply from the coin request before the event check.
            UserService.fetchCoinNumber().blockingFirst()
            paid.assertNoValues()
        }
        // The stored count must still be 20, so confirming the pack without paying credited no
        // coins.
        assertEquals(20, UserService.coinCount())
    }

    @Test
    fun aSugarSpentShowsTheBalanceItLeftOnTheCoinScreen() {
        // This seeded user owns the profile opened later.
        val other = seed("eve@coins.test", "type" to "b", "sex" to "0", "is_passed_by_admin" to "1")
        seed("dan@coins.test", "type" to "d", "sex" to "1", "coins_num" to "20")
        // SetVip is a test-only request made before login; its reply is passed through unchanged
        // and is only waited for.
        request(SetVip("dan@coins.test")) { it }.blockingFirst()
        LoginRequest(null, "dan@coins.test", "secret1").request().test().also { waitUntil { it.valueCount() == 1 } }
        val store = launch(GetCoinsActivity::class.java)
        val balance = store.get().findViewById<TextView>(R.id.ac_get_coins_coin_number)
        waitUntil { balance.text.toString() == "20" }
        // The store is stopped, not destroyed, so the same balance view can be read again after it
        // restarts.
        store.pause().stop()

        val profile = profile(other)
        waitUntil { profile.get().findViewById<View>(com.ixbeno.R.id.sugar).isShown }
        profile.get().click(com.ixbeno.R.id.sugar)
        waitUntil { runCatching { latestDialog().isShowing }.getOrDefault(false) }
        // The gift is picked by its visible label inside the dialog's window; a 10-coin rose takes
        // the balance from 20 to 10.
        tap(latestDialog().window!!.decorView, "Rose (10 Coins)")
        waitUntil { UserService.coinCount() == 10 }
        profile.pause().stop()
        // The balance is read straight after restart and resume with no wait, so the store must
        // update it during those callbacks.
        store.restart().resume()
        assertEquals("10", balance.text.toString())
    }

    /** Opens [userId]'s profile over the main screen, as a user does. */
    private fun profile(userId: String) = launch(MainActivity::class.java).let { launch(UserProfileActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), UserProfileActivity::class.java).putExtra("data", userId)) }

    /**
     * Test-only request: api_name names the server action and response() gives the type its reply
     * is parsed as.
     */
    private class SetVip(val email: String) : RequestModel<User>() {
        override val api_name = "_test_set_vip"
        override fun response() = User::class.java
    }
}
