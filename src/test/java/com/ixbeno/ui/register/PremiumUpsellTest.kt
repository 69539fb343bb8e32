/*
 * Drives a new account from the sign-up form to the main screen, which then opens the premium
 * upsell. It checks that confirming a purchase there grants no VIP without payment, and that only
 * the close button ends the upsell. The earlier sign-up answers are written into UserHolder before
 * RegisterActivity launches. Each later screen is reached with next, which waits for the intent
 * the previous screen started. TestServer.use runs before the test and closeAll runs after it.
 */
package com.ixbeno.ui.register

import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.ixbeno.R
import com.ixbeno.TestServer
import com.ixbeno.UserService
import com.ixbeno.network.request.payment.PaymentRequest
import com.ixbeno.ui.MainActivity
import com.ixbeno.utils.PurchaseVipSuccess
import com.ixbeno.utils.UserHolder
import com.torririx.base.util.ex.EventBus
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The premium upsell a new user gets after sign-up sells nothing unpaid and closes to the main screen. */
@RunWith(RobolectricTestRunner::class)
class PremiumUpsellTest {

    /**
     * Runs before each test, ahead of any screen launch or request.
     */
    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    @Test
    fun theUpsellAfterSignUpGrantsNoVipUnpaidAndClosesToTheMainScreen() {
        // Writes an 8×8 PNG to the cache directory so the registration info points at a real image
        // file.
        val avatar = File(RuntimeEnvironment.getApplication().cacheDir, "avatar.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Fills in the answers of the earlier sign-up steps (type, name, sex, avatar path) and
        // saves them, so RegisterActivity opens with only email and password left to enter.
        UserHolder.registerInfo().apply { type = "d"; realname = "Dan"; sex = "1"; this.avatar = avatar.path }
        UserHolder.save()
        val register = launch(RegisterActivity::class.java)
        with(register.get()) {
            findViewById<EditText>(R.id.email).setText("dan@upsell.test")
            findViewById<EditText>(R.id.password).setText("secret1")
            click(R.id.checkbox)
            click(R.id.next)
            // Submitting shows a terms dialog, and sign-up goes on only after its agree button is
            // tapped.
            latestDialog().findViewById<View>(R.id.agree).tap()
        }
        val main = next(register, MainActivity::class.java)
        // The main screen starts the upsell for the new account by itself; next fails if it starts
        // any other screen.
        val upsell = next(main, RegisterVipActivity::class.java)
        // Polls until the VIP products hold an entry under key 0 before the buy button is pressed.
        waitUntil { PaymentRequest.vipProducts().containsKey(0) }

        // Subscribes before buying so that a PurchaseVipSuccess posted at any point during the
        // purchase is recorded.
        val granted = EventBus.observe(PurchaseVipSuccess::class.java).test()
        upsell.get().click(R.id.buy)
        (latestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).tap()
        // The order request shows the loading dialog (a fast answer may have closed it already).
        assertSame(upsell.get().loadingDialog(), latestDialog())
        // The loading dialog closes once the order request has answered.
        waitUntil { !upsell.get().loadingDialog().isShowing }
        // There is no grant event, a fresh coin fetch from the server still leaves the user
        // non-VIP, and the upsell stays open after the unpaid order.
        granted.assertNoValues()
        UserService.fetchCoinNumber().blockingFirst()
        assertFalse(UserService.isVip())
        assertFalse(upsell.get().isFinishing)

        // Back does not finish the upsell. The close button does, and the main screen underneath
        // keeps running.
        upsell.get().onBackPressed()
        assertFalse(upsell.get().isFinishing)
        upsell.get().click(R.id.close)
        assertTrue(upsell.get().isFinishing)
        assertFalse(main.get().isFinishing)
    }
}
