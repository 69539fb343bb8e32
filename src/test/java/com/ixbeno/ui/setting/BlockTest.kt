/*
 * Checks two ways of blocking a seeded user: through the profile's report form and through the
 * profile's more menu. After either, the user must be gone from the nearby-users reply, and
 * Settings → Block user must list her. The report test also unblocks her there with a long press
 * and sees her return. A daddy is logged in through settingsOf, and presence is checked with
 * discover before and after. menuOf, block, blockedUsers and unblock are shared with other tests.
 * blockedUsers and unblock need the settings screen that settingsOf returns.
 */
package com.ixbeno.ui.setting

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.getRecyclerView
import com.google.gson.JsonParser
import com.ixbeno.R
import com.ixbeno.TestServer
import com.ixbeno.await
import com.ixbeno.sentReports
import com.ixbeno.content.RequestModel
import com.ixbeno.network.request
import com.ixbeno.network.request.find.NearbyUserRequest
import com.ixbeno.ui.common.UserProfileActivity
import com.ixbeno.ui.register.click
import com.ixbeno.ui.register.hold
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.latestDialog
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.next
import com.ixbeno.ui.register.tap
import com.ixbeno.ui.register.waitUntil
import com.prilevio.app.activities.BlockedUsersActivity
import com.prilevio.app.activities.ReportActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** A user blocked from their profile (menu or report form) leaves Discover, shows under Block user and is unblocked there. */
@RunWith(RobolectricTestRunner::class)
class BlockTest {

    /** Bella, logged in just now, so that she heads Discover whatever other tests stored. */
    private class SeedUsers(email: String) : RequestModel<Any>() {
        /**
         * Seeds through a request name that only tests send, with no password, so this account is
         * never logged into.
         */
        override val api_name = "_test_seed_users"
        /**
         * Stores the login time in whole seconds, e.g. 1700000000123 ms becomes "1700000000", so
         * the seeded user heads the nearby list.
         */
        val users = listOf(mapOf("email" to email, "type" to "b", "sex" to "0", "realname" to "Bella",
                "last_login_time" to (System.currentTimeMillis() / 1000).toString()))
        override fun response() = Any::class.java
    }

    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    /**
     * Parses the raw JSON reply and takes data[0].user_id as the seeded id.
     */
    private fun seedBella(email: String) = JsonParser().parse(request(SeedUsers(email)) { it }.blockingFirst()).asJsonObject["data"].asJsonArray[0].asJsonObject["user_id"].asString

    /**
     * Calls requestList(true), flattens every group of the reply into one list and keeps only the
     * user ids.
     */
    private fun discover() = NearbyUserRequest().requestList(true).await().values().flatten().map { it.user_id }

    @Test
    fun aUserReportedAndBlockedFromTheirProfileIsListedUnderBlockUserAndUnblocked() {
        val bella = seedBella("bella@block.test")
        val settings = settingsOf("dan@block.test", "d")
        // The user must be listed before blocking, or the later absence would prove nothing.
        assertTrue(bella in discover())

        // The profile is opened with the user id under the "data" extra.
        val profile = launch(UserProfileActivity::class.java, Intent(settings.get(), UserProfileActivity::class.java).putExtra("data", bella))
        // The report entry of the more menu is found by its localized text.
        tap(menuOf(profile.get()), profile.get().getString(R.string.report))
        val report = next(profile, ReportActivity::class.java).get()
        // Picks the first reason row and submits the form.
        report.click(R.id.ac_report_layout_1)
        report.click(R.id.ac_report_submit)
        // Submitting both closes the form and blocks the user; the poll waits for both to happen.
        waitUntil { report.isFinishing && bella !in discover() }
        // Takes the last report the test server recorded.
        val sent = sentReports().last().asJsonObject
        // The first row sends reason 0 of report_reason_server, together with report type "user"
        // and the profile's user id.
        assertEquals(listOf("user", bella, report.resources.getStringArray(R.array.report_reason_server)[0]),
                listOf("report_type", "to_user_id", "selected_reason").map { sent[it].asString })

        // Unblocking must bring the user back into the nearby list.
        unblock(settings)
        assertTrue(bella in discover())
    }

    @Test
    fun aUserBlockedFromTheProfileMenuLeavesTheProfileAndDiscoverAndIsListedUnderBlockUser() {
        val bella = seedBella("bella@menu-block.test")
        val settings = settingsOf("dan@menu-block.test", "d")
        assertTrue(bella in discover())
        // Opened directly from the settings screen's context, without going through the report
        // form.
        val profile = launch(UserProfileActivity::class.java, Intent(settings.get(), UserProfileActivity::class.java).putExtra("data", bella)).get()
        // Blocking from the menu closes the profile; the nearby list is then checked.
        block(profile)
        assertTrue(bella !in discover())
        blockedUsers(settings)
    }
}

/** The profile's "more" menu, opened once the profile has loaded. */
internal fun menuOf(profile: UserProfileActivity): RecyclerView {
    // Filled in by the poll below once a menu dialog appears.
    var menu: RecyclerView? = null
    // Taps editBtn again on every poll, since the menu only appears once the profile has loaded. A
    // latest dialog that is not a MaterialDialog list gives null through runCatching, and the poll
    // goes on.
    waitUntil {
        profile.findViewById<View>(R.id.editBtn).tap()
        menu = runCatching { (latestDialog() as MaterialDialog).getRecyclerView() }.getOrNull()
        menu != null
    }
    // Forces a 500×1000 layout on each poll until rows exist, so tap can find an entry by its
    // text.
    waitUntil { menu!!.layout(0, 0, 500, 1000).let { menu!!.childCount > 0 } }
    return menu!!
}

/** Blocks the user of [profile] from its menu, confirmed; the profile closes. */
internal fun block(profile: UserProfileActivity) {
    // Entry 0 of profile_more is the block action. The confirmation dialog's positive button
    // follows.
    tap(menuOf(profile), profile.resources.getStringArray(R.array.profile_more)[0])
    (latestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).tap()
    // The profile finishes itself after the block is confirmed.
    waitUntil { profile.isFinishing }
}

/** Settings → Block user, which lists [name] alone. */
internal fun blockedUsers(settings: ActivityController<SettingActivity>, name: String = "Bella"): Pair<BlockedUsersActivity, android.support.v7.widget.RecyclerView> {
    // Opens Block user from the settings screen; next then pauses and stops settings.
    settings.get().click(R.id.ac_setting_block_user)
    val blocked = next(settings, BlockedUsersActivity::class.java).get()
    val list = blocked.findViewById<android.support.v7.widget.RecyclerView>(R.id.ac_blocked_user_recycler_view)
    // Waits for exactly one row; any other count times out.
    waitUntil { list.childCount == 1 }
    // The single row must show the expected name, "Bella" by default.
    assertEquals(name, list.getChildAt(0).findViewById<TextView>(R.id.item_blocked_user_name).text.toString())
    // Returns the screen and its list so unblock can act on the same row.
    return blocked to list
}

/** Settings → Block user: [name], held, is unblocked and the list empties. */
internal fun unblock(settings: ActivityController<SettingActivity>, name: String = "Bella") {
    // Goes through blockedUsers, so the named user must be the only one blocked.
    val (blocked, list) = blockedUsers(settings, name)
    // A 1000 ms press on the row's layout counts as a long press, which asks to unblock.
    list.getChildAt(0).findViewById<View>(R.id.item_blocked_user_layout).hold(1000)
    // Runs the main looper so the confirmation dialog is shown before it is read.
    shadowOf(Looper.getMainLooper()).idle()
    (latestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).tap()
    // The no-data view appears once the unblock answer has emptied the list.
    waitUntil { blocked.findViewById<View>(R.id.ac_blocked_user_no_data).visibility == View.VISIBLE }
    // The adapter is checked as well, since the empty view alone does not prove the list is empty.
    assertEquals(0, list.adapter!!.itemCount)
}
