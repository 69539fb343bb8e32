/*
 * Runs chat scenarios between two users seeded per test: messages, masking of unread text, sugars,
 * meetup applications, blocking, deletion, voice, pictures and files. `seed` creates both users
 * through test-only server calls and records each id's email in `emails`, which `logIn` reads, so
 * `seed` must run first in every test. Each `logIn` closes every screen, logs in with
 * `LoginRequest`, loads the policy and, unless told otherwise, connects the chat with `IMUtil`.
 * Conversations open through `ChatActivity.start`, and `conversation` then launches whatever that
 * started. Row content is read either from laid-out `ListView` children or by building rows with
 * the adapter's `getView`.
 */
package com.ixbeno.ui.message

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.google.gson.JsonParser
import com.ixbeno.R
import com.ixbeno.TestServer
import com.ixbeno.UserService
import com.ixbeno.await
import com.ixbeno.content.RequestModel
import com.ixbeno.content.request.SubmitMeetup
import com.ixbeno.network.request
import com.ixbeno.network.request.ReceivedSugarsListRequest
import com.ixbeno.network.request.SendSugarsListRequest
import com.ixbeno.network.request.account.LoginRequest
import com.ixbeno.ui.MainActivity
import com.prilevio.app.activities.GetCoinsActivity
import com.ixbeno.ui.common.UserProfileActivity
import com.ixbeno.ui.find.moments.MomentsStoryFragment
import com.ixbeno.ui.meetup.MeetupFragment
import com.ixbeno.ui.register.SoundRecorder
import com.ixbeno.ui.register.click
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.hold
import com.ixbeno.ui.register.next
import com.ixbeno.ui.register.texts
import com.ixbeno.ui.register.latestDialog
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.prilevio.app.activities.kotlin.setting.premium.PremiumActivity
import org.robolectric.shadows.ShadowDialog
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.picture
import com.ixbeno.ui.register.tap
import com.ixbeno.ui.register.settled
import com.ixbeno.ui.register.waitUntil
import com.ixbeno.ui.setting.SettingActivity
import com.ixbeno.ui.setting.block
import com.ixbeno.ui.setting.unblock
import com.ixbeno.utils.PolicyConfig
import com.ixbeno.utils.rong.IMUtil
import io.rong.message.VoiceMessage
import kotlinx.android.synthetic.main.activity_profile.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/** Two users of one run chat through the IM stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {

    /**
     * A request model for the test server's seeding call; its response is read as raw JSON, not
     * parsed into a type.
     */
    private class SeedUsers(val users: List<Map<String, String>>) : RequestModel<Any>() {
        override val api_name = "_test_seed_users"
        override fun response() = Any::class.java
    }

    /**
     * With no `vip_expiry_date` the user is made VIP; the lapsed-premium test passes "1" instead.
     */
    private class SetVip(val email: String, val vip_expiry_date: String? = null) : RequestModel<Any>() {
        override val api_name = "_test_set_vip"
        override fun response() = Any::class.java
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Maps seeded user ids to their emails; `getValue` throws for an id that `seed` did not create
     * in this test.
     */
    private val emails = mutableMapOf<String, String>()

    /** Dan, a VIP daddy, and Bella, a reviewed baby without VIP; [coins] for Dan. Returns their ids. */
    private fun seed(coins: String = "0"): Pair<String, String> {
        val n = System.nanoTime()
        val users = listOf(
            mapOf("email" to "dan$n@chat.test", "type" to "d", "sex" to "1", "realname" to "Dan", "coins_num" to coins),
            mapOf("email" to "bella$n@chat.test", "type" to "b", "sex" to "0", "realname" to "Bella", "is_passed_by_admin" to "1"))
        // Every user is given the password "secret1" and an avatar; the `{ it }` mapper keeps the
        // raw response string, and `blockingFirst` waits for it.
        val seeded = request(SeedUsers(users.map { it + mapOf("password" to "secret1", "avatar" to "http://127.0.0.1/images/1") })) { it }.blockingFirst()
        // The returned ids are read in the order the users were sent, so ids[0] is Dan and ids[1]
        // is Bella.
        val ids = JsonParser().parse(seeded).asJsonObject["data"].asJsonArray.map { it.asJsonObject["user_id"].asString }
        // Only Dan is made VIP here; tests that need Bella as VIP call `SetVip` for her
        // themselves.
        request(SetVip(users[0].getValue("email"))) { it }.blockingFirst()
        emails += mapOf(ids[0] to users[0].getValue("email"), ids[1] to users[1].getValue("email"))
        return ids[0] to ids[1]
    }

    /** Logs [id] in, and connects the chat unless the main screen is to. */
    private fun logIn(id: String, connect: Boolean = true) {
        // Closes the previous user's screens first, so no screen from the last session is still
        // running.
        closeAll()
        LoginRequest(null, emails.getValue(id), "secret1").request().await()
        PolicyConfig.fetchPolicy().await()
        // Expects the connect call to emit exactly one value, `true`; with `connect = false` this
        // step is skipped.
        if (connect) assertEquals(listOf(true), IMUtil.connect().await().values())
    }

    /** The conversation screen that the chat intent [from] started opens. */
    private fun conversation(from: Activity): ConversationFragmentEx {
        // `nextStartedActivity` removes the intent from the queue, so each started chat can be
        // taken only once.
        val intent = shadowOf(from).nextStartedActivity
        // The intent is resolved through the package manager rather than read from its component,
        // so intents that name no component are also accepted.
        assertEquals(ConversationActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        val screen = launch(ConversationActivity::class.java, intent).get()
        return screen.supportFragmentManager.findFragmentById(R.id.conversation) as ConversationFragmentEx
    }

    /**
     * A bare `AppCompatActivity` serves only as the context for `ChatActivity.start`;
     * `conversation` then takes the intent it started.
     */
    private fun openChat(with: String) = conversation(launch(AppCompatActivity::class.java).get().also {
        com.ixbeno.ui.chat.ChatActivity.start(it, with)
    })

    private fun send(chat: ConversationFragmentEx, text: String) {
        // Uses the first `EditText` in the fragment, found depth-first, as the message input.
        val input = find<EditText>(chat.requireView())
        input.setText(text)
        (input.parent as LinearLayout).getChildAt(2).tap()
    }

    /**
     * If no view of type `T` is found, the `null` fails the cast and the call throws.
     */
    private inline fun <reified T : View> find(view: View): T = find(view, T::class.java) as T

    /**
     * Pre-order, depth-first search that returns the first match, checking the view itself before
     * its children.
     */
    private fun find(view: View, type: Class<*>): View? = if (type.isInstance(view)) view else
        (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), type) } }

    /** The row of [position] as [list] shows it. */
    private fun row(list: android.widget.Adapter, position: Int): View = list.getView(position, null, FrameLayout(app))

    /** Taps the shown row [position] of [chat]'s list. */
    private fun tapRow(chat: ConversationFragmentEx, position: Int) {
        val list = find<ListView>(chat.requireView())
        waitUntil { list.childCount > position }
        // The row must be shown with a non-zero height, so that the click reaches a row a user
        // could tap.
        list.performItemClick(list.getChildAt(position).also { assertTrue(it.isShown && it.height > 0) }, position, 0)
    }

    /** Taps [chat]'s plugin button [title], which must open a picker of [type], and picks [uri] there. */
    private fun pick(chat: ConversationFragmentEx, title: String, type: String, uri: Uri) {
        tap(chat.requireView(), title)
        val screen = shadowOf(chat.requireActivity())
        val picker = screen.nextStartedActivity
        assertEquals(listOf(Intent.ACTION_GET_CONTENT, type), listOf(picker.action, picker.type))
        // Hands the picker's result straight back to the activity, as if the user had picked
        // `uri`.
        screen.receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
    }

    /** The Messages tab of a new main screen, once the tab marks an unread message. */
    private fun unreadMessagesTab(): ListView {
        val main = main().get()
        // Tab index 2 is the Messages tab; a text ending in "•" is what marks an unread message
        // there.
        waitUntil { main.findViewById<com.google.android.material.tabs.TabLayout>(R.id.mainTabs).getTabAt(2)!!.text.toString().endsWith("•") }
        return messagesTab(main)
    }

    /**
     * Reads the first child of each row's content as a `TextView`, so a message with no text gives
     * ""; the picture test expects "" for its image row. Note that `texts(View)` from the register
     * helpers is a separate overload.
     */
    private fun texts(chat: ConversationFragmentEx) =
        (0 until chat.messageAdapter.count).map { (row(chat.messageAdapter, it).findViewById<FrameLayout>(R.id.rc_content).getChildAt(0) as TextView).text.toString() }

    /** Picks the 10-coin sugar on [to]'s profile; returns the profile screen. */
    private fun sendRose(to: String) = launch(UserProfileActivity::class.java, Intent(app, UserProfileActivity::class.java).putExtra("data", to)).get().apply {
        waitUntil { findViewById<View>(R.id.sugar).visibility == View.VISIBLE }
        findViewById<View>(R.id.sugar).tap()
        // `latestDialog()` throws while no dialog exists, so `runCatching` turns that into false
        // and polling continues.
        waitUntil { runCatching { latestDialog().isShowing }.getOrDefault(false) }
        tap(latestDialog().window!!.decorView, "Rose (10 Coins)")
    }

    /** Dan says "Hi" to Bella, who reads it and answers "Hi Dan". */
    private fun chatted(dan: String, bella: String) {
        logIn(dan)
        send(openChat(bella), "Hi")
        logIn(bella)
        val chat = openChat(dan)
        // Builds the first row of Bella's conversation and discards it; only the `getView` call
        // matters here.
        row(chat.messageAdapter, 0)
        send(chat, "Hi Dan")
    }

    private fun profileOf(id: String) = launch(UserProfileActivity::class.java, Intent(app, UserProfileActivity::class.java).putExtra("data", id)).get()

    /** The id of the user whose profile [from] opened. */
    private fun profileOpened(from: Activity): String {
        val intent = shadowOf(from).nextStartedActivity
        // Requires an explicit component, unlike `conversation`, and returns the id passed in
        // "data".
        assertEquals(UserProfileActivity::class.java.name, intent.component!!.className)
        return intent.getStringExtra("data")!!
    }

    /** The page a refused profile shows in place of the profile. */
    private fun refusal(profile: UserProfileActivity): List<String> {
        // The refusal page shows in place of the profile, so its texts are read once it is
        // visible.
        waitUntil { profile.noDataLayout.isShown }
        return texts(profile.noDataLayout)
    }

    /** [main]'s Messages tab, tapped, once its list shows one conversation. */
    private fun messagesTab(main: AppCompatActivity): ListView {
        main.findViewById<com.google.android.material.tabs.TabLayout>(R.id.mainTabs).getTabAt(2)!!.view.tap()
        // Takes the single `SudyMessageFragment` on the main screen and its first `ListView`.
        val list = main.supportFragmentManager.fragments.filterIsInstance<SudyMessageFragment>().single().requireView().let { find<ListView>(it) }
        // Waits for exactly one row; every test that calls this expects a single conversation.
        waitUntil { list.childCount == 1 }
        return list
    }

    private fun main() = launch(MainActivity::class.java, Intent(app, MainActivity::class.java))

    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    @Test
    fun aMessageFromAProfileIsListedOnTheReceiversMessagesTabWithItsUnreadCount() {
        val (dan, bella) = seed()
        logIn(dan)
        val profile = launch(UserProfileActivity::class.java, Intent(app, UserProfileActivity::class.java).putExtra("data", bella)).get()
        waitUntil { profile.findViewById<View>(R.id.message).visibility == View.VISIBLE }
        profile.findViewById<View>(R.id.message).tap()
        val chat = conversation(profile)
        send(chat, "Hello Bella")
        assertEquals(listOf("Hello Bella"), texts(chat))

        // Bella does not connect here; the test relies on the main screen opened by
        // `unreadMessagesTab` to connect.
        logIn(bella, connect = false)
        val conversation = row(unreadMessagesTab().adapter, 0)
        assertEquals("Hello Bella", conversation.findViewById<TextView>(R.id.rc_conversation_content).text.toString())
        assertEquals("1", conversation.findViewById<TextView>(R.id.rc_conversation_status).text.toString())
        // Bella may not read messages before she has VIP: the row is covered.
        assertEquals(View.VISIBLE, conversation.findViewById<View>(R.id.rc_masking).visibility)
    }

    @Test
    fun aUserWhosePremiumLapsedIsOfferedTheUpgradeWhenMessagingSomeoneWithoutContacts() {
        val (dan, bella) = seed()
        // Sets Bella's `vip_expiry_date` to "1" before she logs in, so her session starts with
        // that state.
        request(SetVip(emails.getValue(bella), "1")) { it }.blockingFirst()
        logIn(bella, connect = false)
        val profile = launch(UserProfileActivity::class.java, Intent(app, UserProfileActivity::class.java).putExtra("data", dan))
        waitUntil { profile.get().findViewById<View>(R.id.message).visibility == View.VISIBLE }
        profile.get().findViewById<View>(R.id.message).tap()
        // Uses `ShadowDialog` with a safe cast so that polling tolerates no dialog or a different
        // kind of dialog.
        waitUntil { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        (latestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).tap()
        next(profile, PremiumActivity::class.java)
    }

    @Test
    fun incomingTextIsMaskedUnlessTheReaderMayMessage() {
        val (dan, bella) = seed()
        logIn(dan)
        send(openChat(bella), "Dinner?")

        logIn(bella)
        // Before `SetVip`, the first incoming message is covered for Bella; the second check
        // repeats this after she has VIP and has logged in again.
        assertEquals(View.VISIBLE, row(openChat(dan).messageAdapter, 0).findViewById<View>(R.id.rc_masking).visibility)

        request(SetVip(emails.getValue(bella))) { it }.blockingFirst()
        logIn(bella)
        assertEquals(View.GONE, row(openChat(dan).messageAdapter, 0).findViewById<View>(R.id.rc_masking).visibility)
    }

    @Test
    fun theReceiverAnswersAndTheSenderSeesTheAnswer() {
        val (dan, bella) = seed()
        chatted(dan, bella)

        logIn(dan)
        val mine = openChat(bella)
        assertEquals(listOf("Hi", "Hi Dan"), texts(mine))
        // Row 1 is Bella's answer; Dan is VIP from `seed`, so it is not covered.
        assertEquals(View.GONE, row(mine.messageAdapter, 1).findViewById<View>(R.id.rc_masking).visibility)
    }

    @Test
    fun applyingToAMeetupOpensTheChatWithItsAuthor() {
        val (dan, bella) = seed()
        logIn(bella)
        // Bella, not Dan, creates the meetup, so applying to it should open a chat with her.
        SubmitMeetup("1", "Lunch on Friday").request().await()

        logIn(dan)
        val host = launch(AppCompatActivity::class.java).get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MomentsStoryFragment()).commitNow()
        val page = host.supportFragmentManager.fragments.single().childFragmentManager.fragments
            .filterIsInstance<MeetupFragment>().single()
        val meetups = page.recyclerView
        fun mine() = (0 until meetups.childCount).map { meetups.getChildAt(it) }
            .singleOrNull { it.findViewById<TextView>(R.id.content)?.text == "Lunch on Friday" }
        waitUntil { mine() != null }
        // Each `nextStartedActivity` call removes one intent, so this loop clears every started
        // screen before the apply tap.
        while (shadowOf(host).nextStartedActivity != null) Unit // the talks' reward page, on the first visit
        host.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(2)!!.view.tap()
        // Waits for the page to settle after switching tabs, so the apply tap lands on a stable
        // row.
        waitUntil { settled(host, page.requireView()) }
        mine()!!.findViewById<View>(R.id.apply).tap()
        // Uses `peekNextStartedActivity` so the intent stays queued for `conversation(host)`.
        waitUntil { shadowOf(host).peekNextStartedActivity() != null }
        assertEquals(bella, conversation(host).targetId)
    }

    @Test
    fun aSugarWithoutEnoughCoinsOpensTheCoinScreen() {
        // Dan has the default 0 coins and the rose costs 10, so he cannot pay and the coin screen
        // must open.
        val (dan, bella) = seed()
        logIn(dan)
        val profile = sendRose(bella)
        waitUntil { shadowOf(profile).peekNextStartedActivity() != null }
        assertEquals(GetCoinsActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSugarSentWithCoinsIsInTheReceiversListAndItsMessageShowsIt() {
        val (dan, bella) = seed(coins = "100")
        logIn(dan)
        sendRose(bella)
        // The sugar is sent in the background, so Dan's sent list is polled until it has one
        // entry; the next line then requires exactly one.
        waitUntil { SendSugarsListRequest().requestList(null).await().values().single().isNotEmpty() }
        val sent = SendSugarsListRequest().requestList(null).await().values().single().single()

        logIn(bella)
        val received = ReceivedSugarsListRequest().requestList(null).await().values().single()
        assertEquals(listOf(sent.sent_sugar_id), received.map { it.sent_sugar_id })
        // On Bella's received list, `target_user_name` holds the sender's name, "Dan".
        assertEquals("Dan", received.single().target_user_name)

        // Tapping the sugar message in the chat opens a dialog; it is awaited until laid out with
        // a width, then its "Rose" text is tapped.
        tapRow(openChat(dan), 0)
        waitUntil { runCatching { latestDialog().isShowing && latestDialog().window!!.decorView.width > 0 }.getOrDefault(false) }
        tap(latestDialog().window!!.decorView, "Rose")
    }

    @Test
    fun theOtherUsersAvatarOnTheMessagesTabAndBesideTheirMessageOpensTheirProfile() {
        val (dan, bella) = seed()
        chatted(dan, bella)
        // Dan opens the main screen without connecting first, as in the unread-count test.
        logIn(dan, connect = false)
        val main = main().get()
        messagesTab(main).getChildAt(0).findViewById<View>(R.id.rc_left).tap()
        assertEquals(bella, profileOpened(main))
        val chat = openChat(bella)
        val list = find<ListView>(chat.requireView())
        waitUntil { list.childCount == 2 }
        // Row 0 is Dan's own "Hi", which has no avatar beside it; row 1 is Bella's answer, whose
        // avatar opens her profile.
        assertEquals(View.GONE, list.getChildAt(0).findViewById<View>(R.id.rc_left).visibility)
        list.getChildAt(1).findViewById<View>(R.id.rc_left).tap()
        assertEquals(bella, profileOpened(chat.requireActivity()))
    }

    @Test
    fun aBlockHoldsForBothUsersUntilTheBlockerLiftsIt() {
        val (dan, bella) = seed()
        logIn(dan)
        // Dan sends a message first, so Bella has a conversation on her Messages tab to open his
        // profile from later.
        send(openChat(bella), "Hi")
        logIn(bella)
        block(profileOf(dan))

        logIn(dan)
        assertEquals(listOf(app.getString(R.string.profile_other_block_me)), refusal(profileOf(bella)))

        logIn(bella, connect = false)
        val main = main()
        messagesTab(main.get()).getChildAt(0).findViewById<View>(R.id.rc_left).tap()
        // Robolectric only records the started intent, so the test launches the profile from it.
        val blocked = launch(UserProfileActivity::class.java, shadowOf(main.get()).nextStartedActivity).get()
        assertEquals(listOf(app.getString(R.string.profile_me_block_other)), refusal(blocked))
        main.get().click(R.id.mainSettings)
        // Bella lifts the block from the settings screen by the blocked user's name.
        unblock(next(main, SettingActivity::class.java), "Dan")

        logIn(dan)
        val again = profileOf(bella)
        // After the unblock, Bella's profile loads again and its list shows her name.
        waitUntil { texts(again.recyclerView).contains("Bella") }
        assertEquals(View.GONE, again.noDataLayout.visibility)
    }

    @Test
    fun aDeletedMessageLeavesTheOpenChatAndTheMessagesTab() {
        val (dan, bella) = seed()
        logIn(dan)
        val chat = openChat(bella)
        send(chat, "Hi")
        send(chat, "Free for coffee on Friday?")
        val tab = messagesTab(main().get())
        // Reads the latest-message preview of the single conversation on the Messages tab; it is
        // re-read on each call so it can be polled.
        fun last() = tab.getChildAt(0).findViewById<TextView>(R.id.rc_conversation_content).text.toString()
        assertEquals("Free for coffee on Friday?", last())

        val list = find<ListView>(chat.requireView())
        waitUntil { list.childCount == 2 }
        // A 1000 ms hold on row 1 opens the message's menu, whose "Delete" entry is tapped once
        // the dialog is laid out.
        list.getChildAt(1).hold(1000)
        waitUntil { runCatching { latestDialog().isShowing && latestDialog().window!!.decorView.width > 0 }.getOrDefault(false) }
        tap(latestDialog().window!!.decorView, "Delete")
        waitUntil { texts(chat) == listOf("Hi") && list.childCount == 1 }
        // Deleting a message must keep the conversation screen open.
        assertTrue(!chat.requireActivity().isFinishing)
        waitUntil { last() == "Hi" }
    }

    @Test
    @Config(shadows = [SoundRecorder::class])
    fun holdingTheVoiceButtonSendsARecordingTheReceiverPlays() {
        val (dan, bella) = seed()
        // Bella is made VIP before the recording is sent.
        request(SetVip(emails.getValue(bella))) { it }.blockingFirst()
        logIn(dan)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val chat = openChat(bella)
        // Takes the voice button from index 0 of the input's row, the same row whose index 2
        // `send` uses.
        val voice = (find<EditText>(chat.requireView()).parent as LinearLayout).getChildAt(0)
        voice.hold(900)
        voice.hold(2500)
        // After a 900 ms hold and a 2500 ms hold the chat holds exactly one message, labelled 2
        // seconds.
        assertEquals(listOf("\u266A 2\""), texts(chat))

        logIn(bella)
        val mine = openChat(dan)
        assertEquals(listOf("\u266A 2\""), texts(mine))
        var played: DataSource? = null
        // Records the data source the player is given and reports a 2000 ms clip, so playback can
        // start in the test.
        ShadowMediaPlayer.setMediaInfoProvider { played = it; ShadowMediaPlayer.MediaInfo(2000, 0) }
        tapRow(mine, 0)
        val sound = (mine.messageAdapter.getItem(0).content as VoiceMessage).uri
        assertEquals(DataSource.toDataSource(app, sound), played)
        // The received file's bytes must equal those `SoundRecorder` produced, so the recording
        // arrives intact.
        assertEquals(SoundRecorder.SOUND.toList(), File(sound.path!!).readBytes().toList())
    }

    @Test
    fun aPictureAndAFileFromThePluginsReachTheReceiver() {
        val (dan, bella) = seed()
        request(SetVip(emails.getValue(bella))) { it }.blockingFirst()
        logIn(dan)
        val chat = openChat(bella)
        pick(chat, "Picture", "image/*", Uri.fromFile(picture(File(app.cacheDir, "picked.png"))))
        val notes = File(app.filesDir, "notes.txt").apply { writeText("See you at eight") }
        pick(chat, "File", "*/*", FileProvider.getUriForFile(app, "com.ixbeno.FileProvider", notes))

        logIn(bella, connect = false)
        // The latest message is the file, so the conversation preview reads "[File] notes.txt".
        assertEquals("[File] notes.txt", row(unreadMessagesTab().adapter, 0).findViewById<TextView>(R.id.rc_conversation_content).text.toString())
        val mine = openChat(dan)
        // In a picture row the image is child 1 of the content; it must be visible and have a
        // drawable loaded.
        val image = row(mine.messageAdapter, 0).findViewById<FrameLayout>(R.id.rc_content).getChildAt(1) as ImageView
        assertTrue(image.visibility == View.VISIBLE && image.drawable != null)
        assertEquals(listOf("", "notes.txt"), texts(mine))
    }
}
