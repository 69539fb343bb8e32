/*
 * Seeds one user through a private test request and logs in. It then opens MainActivity with the
 * tab extra set to 3 and follows the premium button into PremiumActivity. The plan list is laid
 * out by hand until the three prices appear. A plan is then bought through the paywall dialog: no
 * PurchaseVipSuccess event may arrive, and the user must stay non-VIP once the server's state is
 * refreshed.
 */
package com.ixbeno.ui.vip

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.ixbeno.R
import com.ixbeno.TestServer
import com.ixbeno.UserService
import com.ixbeno.ViewIds
import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.User
import com.ixbeno.network.request
import com.ixbeno.network.request.account.LoginRequest
import com.ixbeno.ui.MainActivity
import com.ixbeno.ui.register.click
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.latestDialog
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.next
import com.ixbeno.ui.register.tap
import com.ixbeno.ui.register.waitUntil
import com.ixbeno.utils.PurchaseVipSuccess
import com.prilevio.app.activities.kotlin.setting.premium.PremiumActivity
import com.torririx.base.util.ex.EventBus
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Premium from the Me tab, the old generation's screen with the server's plans and its paywall. */
@RunWith(RobolectricTestRunner::class)
class PremiumTest {

    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    @Test
    fun premiumFromTheMeTabShowsTheServersPlansAndAPurchaseThroughThePaywallStaysUnpaid() {
        request(SeedUser()) { it }.blockingFirst()
        LoginRequest(null, "pia@premium.test", "secret1").request().test().also { waitUntil { it.valueCount() == 1 } }
        val main = launch(MainActivity::class.java, Intent().putExtra("tab", 3))

        main.get().click(ViewIds.premium)
        val premium = next(main, PremiumActivity::class.java)
        with(premium.get()) {
            val list = findViewById<RecyclerView>(R.id.recyclerView)
            // With no real window, the RecyclerView is measured and laid out at a fixed size on
            // every pass, so it binds rows whose texts can be read.
            waitUntil { list.measure(0, 0); list.layout(0, 0, 1000, 5000); texts(list).containsAll(listOf("29.99", "59.99", "89.99")) }

            // Subscribed before the purchase, so any success event posted during it is recorded.
            val granted = EventBus.observe(PurchaseVipSuccess::class.java).test()
            click(R.id.upgrade)
            waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            // Picks the plan by its row text inside the dialog's window; the two spaces are part
            // of the expected text.
            tap(latestDialog().window!!.decorView, "3 Months  59.99")
            val payment = latestDialog() as MaterialDialog
            payment.getActionButton(WhichButton.POSITIVE).tap()
            waitUntil { !payment.isShowing }
            granted.assertNoValues()
        }
        // Refreshes the user from the server, so isVip reflects stored state.
        UserService.fetchCoinNumber().blockingFirst()
        assertFalse(UserService.isVip())
    }

    /**
     * Collects the text of every TextView below view, depth first in child order; other leaf views
     * add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private class SeedUser : RequestModel<User>() {
        override val api_name = "_test_seed_users"
        val users = listOf(mapOf("email" to "pia@premium.test", "password" to "secret1", "type" to "b", "sex" to "0", "realname" to "Pia"))
        override fun response() = User::class.java
    }
}
