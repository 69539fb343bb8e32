package com.prilevio.app.activities

import com.ixbeno.ui.register.tap
import android.app.AlertDialog
import android.content.DialogInterface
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
import com.ixbeno.ui.MainActivity
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.seed
import com.ixbeno.ui.register.latestDialog
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.next
import com.ixbeno.ui.register.waitUntil
import com.ixbeno.utils.PurchaseCoinsSuccess
import com.ixbeno.utils.enums.MessagePermission
import com.prilevio.app.R
import com.torririx.base.util.ex.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** J12: the coin store from a contact dialog shows the stored balance and packs; a purchase stays unpaid. */
@RunWith(RobolectricTestRunner::class)
class GetCoinsTest {

    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    @Test
    fun theCoinStoreFromTheContactDialogShowsTheBalanceAndPacksAndAPurchaseStaysUnpaid() {
        val other = seed("amy@coins.test", "type" to "d", "contact_info" to listOf(mapOf("contact_info_type" to "1", "contact_info" to "amy1")))
        seed("bea@coins.test", "type" to "b", "sex" to "0", "is_certified" to "2", "coins_num" to "20")
        LoginRequest(null, "bea@coins.test", "secret1").request().test().also { waitUntil { it.valueCount() == 1 } }
        val main = launch(MainActivity::class.java)

        MessagePermission.Chat.show(main.get(), 4, other, main.get().disposables)
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(ViewIds.verify) != null }
        latestDialog().findViewById<TextView>(ViewIds.verify).tap()
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).tap()
        val store = next(main, GetCoinsActivity::class.java)
        with(store.get()) {
            val list = findViewById<LinearLayout>(R.id.ac_get_coins_list)
            waitUntil { list.childCount == 3 }
            assertEquals("20", findViewById<TextView>(R.id.ac_get_coins_coin_number).text.toString())
            val rows = (0 until 3).map { list.getChildAt(it) }
            assertEquals(listOf("700 Coins", "68"), rows[1].let {
                listOf(it.findViewById<TextView>(R.id.item_coin_number_include).text.toString(),
                        it.findViewById<TextView>(R.id.item_coin_value_include).text.toString())
            })

            val paid = EventBus.observe(PurchaseCoinsSuccess::class.java).test()
            rows[1].findViewById<TextView>(R.id.item_coin_value_include).tap()
            (latestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).tap()
            UserService.fetchCoinNumber().blockingFirst()
            paid.assertNoValues()
        }
        assertEquals(20, UserService.coinCount())
    }

    /** Stores a user on the server; returns their id. */
}
