/*
 * Covers the VIP flows against TestServer. Each test seeds users with seed(), which returns the
 * stored user's id, logs in through login() or start(), and then reads screens, dialogs, EventBus
 * events or direct requests. Some tests first wait for parameters.baby_trial_switch to become "1",
 * so the server's parameters have loaded before the VIP screen reads them. Private request models
 * call test endpoints that mark a user VIP and store likes and visits.
 */
package com.ixbeno.ui.vip

import com.ixbeno.ui.register.tap
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.ixbeno.R
import com.ixbeno.TestServer
import com.ixbeno.UserService
import com.ixbeno.ViewIds
import com.ixbeno.await
import com.ixbeno.content.RequestModel
import com.ixbeno.content.request.GetVerifyDetail
import com.ixbeno.content.response.User
import com.ixbeno.network.request
import com.ixbeno.network.request.TaskListRequest
import com.ixbeno.network.request.account.LoginRequest
import com.ixbeno.network.request.payment.PaymentRequest
import com.ixbeno.parameters
import com.ixbeno.ui.MainActivity
import com.ixbeno.ui.me.EditProfileActivity
import com.ixbeno.ui.popularity.PopularityActivity
import com.ixbeno.ui.register.click
import com.ixbeno.ui.register.seed
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.latestDialog
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.next
import com.ixbeno.ui.register.waitUntil
import com.ixbeno.ui.unavailable.UnavailableActivity
import com.ixbeno.utils.PurchaseVipSuccess
import com.ixbeno.utils.VipRefreshEvent
import com.ixbeno.utils.enums.MessagePermission
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.prilevio.dating.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.torririx.base.billing.PurchaseStatus
import com.torririx.base.util.PurchaseStatusChanged
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The VIP screen and its trial, tasks, verification detail, popularity, the unavailable profile. */
@RunWith(RobolectricTestRunner::class)
class VipTest {

    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    @Test
    fun theVipScreenFromTheContactDialogShowsThePlansAndSellsNothingUnpaid() {
        // The returned id is the user the chat permission dialog is shown for.
        val other = seed("amy@vip.test", "type" to "d", "contact_info" to listOf(mapOf("contact_info_type" to "1", "contact_info" to "amy1")))
        seed("bea@vip.test", "type" to "b", "sex" to "0", "is_certified" to "2")
        val main = start("bea@vip.test")
        waitUntil { parameters.baby_trial_switch == "1" }

        // Shows the chat permission dialog directly; its premium button leads to VipActivity.
        MessagePermission.Chat.show(main.get(), 4, other, main.get().disposables)
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(ViewIds.premium) != null }
        latestDialog().findViewById<View>(ViewIds.premium).tap()
        val vip = next(main, VipActivity::class.java)
        with(vip.get()) {
            assertEquals("59.99", findViewById<View>(R.id.layout3).findViewById<TextView>(R.id.totalMoney).text.toString())
            assertEquals(View.VISIBLE, findViewById<View>(R.id.layout1).visibility)
            val granted = EventBus.observe(PurchaseVipSuccess::class.java).test()
            click(R.id.layout3)
            (latestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).tap()
            // The loading dialog closing marks the end of the purchase attempt. Nothing may have
            // been granted, and the screen stays open.
            waitUntil { !loadingDialog().isShowing }
            granted.assertNoValues()
            assertFalse(isFinishing)
        }
        UserService.fetchCoinNumber().blockingFirst()
        assertFalse(UserService.isVip())
        assertEquals(MessagePermission.NoVip, MessagePermission.Chat)
    }

    @Test
    fun aUserATestMarkedVipGetsTheVipFeatures() {
        seed("cat@vip.test", "type" to "b", "sex" to "0")
        // The user is marked VIP before logging in, so the log-in response already carries that
        // state.
        request(MarkVip("cat@vip.test")) { it }.blockingFirst()
        login("cat@vip.test")
        assertTrue(UserService.isVip())
        assertTrue(MessagePermission.Chat.isAllowed())
    }

    @Test
    fun theTrialIsOfferedAfterTheUpsellToANonDaddyWhoNeverBoughtButNotToADaddy() {
        seed("dee@vip.test", "type" to "b", "sex" to "0")
        seed("don@vip.test", "type" to "d", "sex" to "1")
        start("dee@vip.test")
        // The plan list is awaited before VipRefreshEvent is posted; the test then waits for a
        // dialog holding the purchase view.
        PaymentRequest.requestList().await()
        EventBus.post(VipRefreshEvent)
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(ViewIds.purchase) != null }
        // The price must actually be shown, not just set.
        assertTrue(latestDialog().findViewById<TextView>(R.id.totalMoney).run { isShown && text == "29.99" })
        // Closes everything before the second user logs in.
        closeAll()

        start("don@vip.test")
        waitUntil { parameters.baby_trial_switch == "1" }
        val vip = launch(VipActivity::class.java)
        // For the "d" user, layout1 is gone and layout2 is visible, while the first test saw
        // layout1 visible for a "b" user.
        assertEquals(View.GONE, vip.get().findViewById<View>(R.id.layout1).visibility)
        assertEquals(View.VISIBLE, vip.get().findViewById<View>(R.id.layout2).visibility)
    }

    @Test
    fun aWeChatPayResultThatIsNotPaidGrantsNothingAndCloses() {
        // Subscribed before the activity starts, so the status event from onResp is captured.
        val status = EventBus.observe(PurchaseStatusChanged::class.java).test()
        val result = launch(WXPayEntryActivity::class.java)
        // onResp is called directly with a user-cancel result, as the pay SDK would deliver it.
        result.get().onResp(PayResp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL; prepayId = "wx1" })
        assertTrue(result.get().isFinishing)
        // single requires exactly one status event.
        assertEquals(PurchaseStatus.Canceled, status.values().single().status)
    }

    @Test
    fun theTaskListShowsTheStoredTasks() {
        seed("eli@vip.test", "type" to "b")
        login("eli@vip.test")
        val tasks = TaskListRequest().requestList().await().values().single()
        // The stored tasks come back in this order, with coins given as strings.
        assertEquals(listOf("Complete your profile", "Verify your photo", "Share the app"), tasks.map { it.task_subject })
        assertEquals(listOf("20", "50", "10"), tasks.map { it.can_get_coins_num })
    }

    @Test
    fun theVerificationDetailShowsTheStoredState() {
        seed("fay@vip.test", "type" to "b", "is_verify" to "2")
        login("fay@vip.test")
        assertEquals("1", GetVerifyDetail().request().blockingFirst().is_completed)
    }

    @Test
    fun theMeTabsPopularityOpensTheScoreOfStoredLikesAndVisits() {
        val me = seed("gia@vip.test", "type" to "b", "sex" to "0")
        val fans = listOf(seed("hal@vip.test", "type" to "d"), seed("ian@vip.test", "type" to "d"))
        // Each fan both likes and visits me: every inner list names the fan first and me second.
        request(SeedActivity(fans.map { listOf(it, me) }, fans.map { listOf(it, me) })) { it }.blockingFirst()
        login("gia@vip.test")
        val main = launch(MainActivity::class.java, Intent().putExtra("tab", 3))

        // Waits until the server's data has reached the level text on the screen.
        waitUntil { main.get().findViewById<TextView>(ViewIds.level).text.toString() == DimenUtil.getString(R.string.low) }
        main.get().click(ViewIds.level)
        val popularity = next(main, PopularityActivity::class.java)
        with(popularity.get()) {
            waitUntil { findViewById<TextView>(ViewIds.score).text.toString() == "30/100" }
            assertEquals(DimenUtil.getString(R.string.low), findViewById<TextView>(ViewIds.level).text.toString())
        }
    }

    @Test
    fun aUserWhoseProfileWasRefusedLandsOnTheUnavailableScreenAndBackKeepsThemThere() {
        // is_certified "3" is the stored state that sends this user to UnavailableActivity after
        // start.
        seed("joy@vip.test", "type" to "b", "is_certified" to "3")
        val main = start("joy@vip.test")
        val unavailable = next(main, UnavailableActivity::class.java)
        // Back is consumed, so the activity does not finish.
        unavailable.get().onBackPressed()
        assertFalse(unavailable.get().isFinishing)
        // Finds the control by its text "Edit" under the decor view and taps it.
        tap(unavailable.get().window.decorView, "Edit")
        next(unavailable, EditProfileActivity::class.java)
    }

    /**
     * Every seeded account here is logged in with "secret1"; the wait ends once the response has
     * arrived.
     */
    private fun login(email: String) {
        LoginRequest(null, email, "secret1").request().test().also { waitUntil { it.valueCount() == 1 } }
    }

    /**
     * MainActivity is launched only after the log-in wait has finished.
     */
    private fun start(email: String) = login(email).let { launch(MainActivity::class.java) }

    /** Stores a user on the server; returns their id. */

    private class MarkVip(val email: String) : RequestModel<User>() {
        /**
         * Names the test endpoint that marks the given email VIP.
         */
        override val api_name = "_test_set_vip"
        override fun response() = User::class.java
    }

    /**
     * Each inner list is a pair of user ids, as built in the popularity test.
     */
    private class SeedActivity(val likes: List<List<String>>, val visits: List<List<String>>) : RequestModel<User>() {
        override val api_name = "_test_seed_activity"
        override fun response() = User::class.java
    }
}
