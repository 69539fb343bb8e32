/*
 * Finds the launcher activity the way the system does, from the package's launch intent, and
 * builds it through its whole lifecycle. If that activity starts another one straight away, the
 * started one is built in its place. The main looper is then drained, the visible view tree is
 * walked for non-blank texts, and the decor view is drawn into a bitmap saved as PNG. The only
 * assertion is that some text was shown; the printout and the picture are for reading by hand.
 */
package com.ixbeno

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: with stubs/server running, launches the manifest's launcher activity as the system
 * would, prints the texts the screen shows and writes a picture of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreenTest {

    @Test
    fun launchesTheLauncherActivity() {
        TestServer.use()
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test at once if the package declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<out Activity>
        val first = Robolectric.buildActivity(launcher, launch).setup().get()
        // The launcher may hand over to another screen (logged out: the log-in screen).
        val next = shadowOf(first).nextStartedActivity
        // Only the first started intent is followed; any further hand-over is not.
        @Suppress("UNCHECKED_CAST")
        val shown = if (next == null) first
        else Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<out Activity>, next).setup().get()
        // Lets posted work run so the texts and the drawing reflect the settled screen.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val root = shown.window.decorView
        val texts = mutableListOf<String>()
        collectTexts(root, texts)
        println("screen: ${shown.javaClass.name}")
        texts.forEach { println("  $it") }

        // Bitmap.createBitmap throws for a zero width or height, so the decor view must have been
        // laid out by this point.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The relative path resolves against the working directory, and opening the stream fails
        // if the target directory does not exist.
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: target/start-screen.png")
        assertTrue(texts.isNotEmpty())
    }

    private fun collectTexts(view: View, out: MutableList<String>) {
        // An invisible or gone view is skipped with its whole subtree, so hidden texts are never
        // collected.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        // Children are visited in index order, depth first, so the printed order follows the view
        // tree.
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }
}
