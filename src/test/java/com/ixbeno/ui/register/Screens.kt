package com.ixbeno.ui.register

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.media.MediaRecorder
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView
import com.ixbeno.UserService
import com.ixbeno.await
import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.User
import com.ixbeno.network.request
import com.ixbeno.utils.UserHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File
import java.util.concurrent.TimeUnit

/** Runs the main looper, clock included, until [done] holds; requests run on their own threads. */
internal fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
        Thread.sleep(10)
    }
}

private val screens = mutableListOf<ActivityController<*>>()

internal fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { screens.add(it); shadowOf(Looper.getMainLooper()).idle() }

/** Goes on to the screen [from] started, which must be a [type]; [from] leaves the foreground. */
internal fun <T : Activity> next(from: ActivityController<*>, type: Class<T>): ActivityController<T> {
    var intent: Intent? = null
    waitUntil { shadowOf(from.get()).nextStartedActivity.also { intent = it } != null }
    assertEquals(type.name, intent!!.component?.className ?: intent.toString())
    from.pause().stop()
    return launch(type, intent)
}

/** Closes the screens a test opened and logs out, so the next test starts afresh. */
internal fun closeAll() {
    screens.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    screens.clear()
    UserService.logout()
    UserHolder.clear()
}

/** Taps the shown view with [text], or its nearest ancestor that takes taps. */
internal fun tap(root: View, text: String) {
    var view: View? = find(root) { it is TextView && it.text.toString() == text }
    assertNotNull("no view shows \"$text\"", view)
    while (!view!!.hasOnClickListeners() && view.parent is View) view = view.parent as View
    view.tap()
}

/** Taps this view as a user would: it must be shown, have a size and lie in its window (scrolled to if need be). */
internal fun View.tap() {
    reach()
    performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Holds this view down for [millis] of the clock, then lets go; it must be shown as for [tap]. A list's row is held through its list. */
internal fun View.hold(millis: Long) {
    reach()
    val list = parent as? AbsListView
    val (target, x, y) = if (list == null) Triple(this, width / 2f, height / 2f) else Triple(list, left + width / 2f, top + height / 2f)
    target.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
    shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS)
    target.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, x, y, 0))
    shadowOf(Looper.getMainLooper()).idle()
}

private fun View.reach() {
    assertTrue("$this is not shown", isShown)
    assertTrue("$this has no size", width > 0 && height > 0)
    requestRectangleOnScreen(Rect(0, 0, width, height), true)
    assertTrue("$this lies outside the window", getGlobalVisibleRect(Rect()))
}

private fun find(view: View, test: (View) -> Boolean): View? {
    if (view.visibility != View.VISIBLE) return null
    if (test(view)) return view
    if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
    return null
}

/** The texts of the shown text views under [view], in layout order. */
internal fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

internal fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

/** Draws a frame of [screen] as the display would, so a pager's scroll to a tapped tab goes on; true once [page] rests in the window. */
internal fun settled(screen: Activity, page: View): Boolean {
    val root = screen.window.decorView
    root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
    return Rect().let { page.getGlobalVisibleRect(it) && it.left == 0 }
}

internal fun Activity.click(id: Int) = findViewById<View>(id).tap()

/** Stores a complete account on the server, through a name only tests send. */
internal fun seedUser(email: String, password: String, type: String, fields: Map<String, String> = emptyMap()) {
    request(SeedUser(email, password, type, fields)) { it }.blockingFirst()
}

private class SeedUser(email: String, password: String, type: String, fields: Map<String, String>) : RequestModel<User>() {
    override val api_name = "_test_seed_users"
    val users = listOf(mapOf("email" to email, "password" to password, "type" to type, "realname" to "Ann",
            "avatar" to "http://127.0.0.1/images/1") + fields)
    override fun response() = User::class.java
}

/** Logs [email] in through the app's own request and waits until the session holds them. */
internal fun logIn(email: String, password: String = "secret1") {
    com.ixbeno.network.request.account.LoginRequest(null, email, password).request().await()
    waitUntil { UserService.currentUser()?.email == email }
}

private class SeedTalk(title: String) : RequestModel<Any>() {
    override val api_name = "_test_seed_talks"
    val talks = listOf(mapOf("title" to title))
    override fun response() = Any::class.java
}

/** Stores a talk as the operator posts it (the app has no way to) and returns its id. */
internal fun seedTalk(title: String): String =
    com.google.gson.JsonParser().parse(request(SeedTalk(title)) { it }.blockingFirst())
        .asJsonObject["data"].asJsonArray.single().asJsonObject["sugartalks_id"].asString

private class SeedUsers(val users: List<Map<String, Any>>) : RequestModel<User>() {
    override val api_name = "_test_seed_users"
    override fun response() = User::class.java
}

/** Stores a user (password "secret1", name Ann unless [fields] say otherwise) and returns their id. */
internal fun seed(email: String, vararg fields: Pair<String, Any>): String =
    request(SeedUsers(listOf(mapOf("email" to email, "password" to "secret1", "realname" to "Ann") + fields))) {
        Regex("\"user_id\": *\"(\\d+)\"").find(it)!!.groupValues[1]
    }.blockingFirst()

/** The phone's recorder, which under Robolectric writes nothing: stopped, it leaves [SOUND] in its file. Tests that record name it in @Config(shadows). */
@Implements(MediaRecorder::class)
class SoundRecorder : ShadowMediaRecorder() {
    @Implementation
    override fun stop() {
        super.stop()
        File(outputPath).writeBytes(SOUND)
    }

    companion object {
        val SOUND = byteArrayOf(1, 2, 3)
    }
}

/** Writes a small PNG picture to [file], as a picker would offer it. */
internal fun picture(file: File): File = file.apply {
    outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
}
