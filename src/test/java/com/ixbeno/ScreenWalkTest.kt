package com.ixbeno

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixbeno.ui.MainActivity
import com.ixbeno.ui.me.EditProfileActivity
import com.ixbeno.ui.register.LoginActivity
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.next
import com.ixbeno.ui.register.seedUser
import com.ixbeno.ui.register.waitUntil
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * On a phone of 360 by 740 dp, walks by touch from the start through sign-in, the four tabs and the profile editor:
 * each control a screen shows has a size, lies in the window (or in a list or scroll view) and takes a touch at its centre.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class ScreenWalkTest {

    @After
    fun close() = closeAll()

    @Test
    fun fromTheStartEveryShownControlHasASizeLiesOnTheScreenAndTakesATouch() {
        TestServer.use()
        seedUser("walk@walk.test", "secret1", "b")
        val app = RuntimeEnvironment.getApplication()
        val start = launch(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName))
        val login = next(start, LoginActivity::class.java)
        with(login.get()) {
            check(this)
            findViewById<EditText>(R.id.email).setText("walk@walk.test")
            findViewById<EditText>(R.id.password).setText("secret1")
            touch(findViewById(R.id.loginIn))
        }
        val shown = next(login, MainActivity::class.java)
        val main = shown.get()
        val tabs = main.findViewById<TabLayout>(R.id.mainTabs)
        for (i in 0 until tabs.tabCount) {
            touch(tabs.getTabAt(i)!!.view)
            waitUntil { tabs.selectedTabPosition == i }
            check(main)
        }
        touch(main.findViewById(ViewIds.completed))
        check(next(shown, EditProfileActivity::class.java).get())
    }

    /** Touches the centre of [view] through its window, as a finger would: whatever lies on top there takes it. */
    private fun touch(view: View) {
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        assertReached(view)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Checks each shown control of [screen] once its requests have answered. */
    private fun check(screen: Activity) {
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS); Thread.sleep(10) }
        controls(screen.window.decorView).forEach { assertReached(it) }
    }

    private fun controls(view: View): List<View> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup && !view.hasOnClickListeners() -> (0 until view.childCount).flatMap { controls(view.getChildAt(it)) }
        view.hasOnClickListeners() || view is EditText || (view is TextView && view.text.isNotBlank()) -> listOf(view)
        else -> emptyList()
    }

    private fun assertReached(view: View) {
        val name = "${view.javaClass.simpleName} ${if (view.id > 0) view.resources.getResourceEntryName(view.id) else (view as? TextView)?.text}"
        assertTrue("$name has no size", view.width > 0 && view.height > 0)
        if (scrolled(view)) return
        val window = Rect(0, 0, view.rootView.width, view.rootView.height)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        assertTrue("$name lies off the screen", window.contains(Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)))
        if (view.hasOnClickListeners()) {
            val top = topmost(view.rootView, at[0] + view.width / 2, at[1] + view.height / 2)
            assertTrue("$name is covered by $top", top == null || top === view || isAncestor(view, top) || isAncestor(top, view))
        }
    }

    /** A view in a list, pager or scroll view is reached by scrolling, not by lying in the window. */
    private fun scrolled(view: View): Boolean =
        generateSequence(view.parent) { it.parent }.any { it is RecyclerView || it is ScrollView || it is HorizontalScrollView || it is ViewPager || it is androidx.core.widget.NestedScrollView }

    /** The last-drawn clickable view under the point, as a touch finds it. */
    private fun topmost(view: View, x: Int, y: Int): View? {
        if (view.visibility != View.VISIBLE) return null
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        if (x < at[0] || y < at[1] || x >= at[0] + view.width || y >= at[1] + view.height) return null
        if (view is ViewGroup) for (i in view.childCount - 1 downTo 0) topmost(view.getChildAt(i), x, y)?.let { return it }
        return if (view.isClickable) view else null
    }

    private fun isAncestor(parent: View, child: View) = generateSequence(child.parent) { it.parent }.any { it === parent }
}
