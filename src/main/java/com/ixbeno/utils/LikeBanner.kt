/*
 * Shows a banner at the top of the screen with a like or visitor count, and a tap opens the like
 * list or the visitor list. show inflates the layout, builds the message and adds the layout to
 * the activity's root view. A one-shot global layout listener runs the slide-in once the root has
 * been measured. A delayed post then runs the slide-out, calls onDismissed and detaches the
 * layout, so each call adds and later removes its own banner.
 */
package com.ixbeno.utils

import android.app.Activity
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.andrognito.flashbar.anim.FlashAnim
import com.andrognito.flashbar.util.getRootView
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.statusBarHeight
import com.ixbeno.R
import com.ixbeno.ViewIds
import com.ixbeno.content.other.LikeVisitorCount
import com.prilevio.app.activities.FollowActivity as LikeActivity
import com.prilevio.app.activities.VisitorActivity as VisitorListActivity
import org.jetbrains.anko.startActivity
import top.defaults.drawabletoolbox.DrawableBuilder

object LikeBanner {

    /**
     * This hook is empty and is only called with fromUser = false, when the timed slide-out ends.
     */
    private fun onDismissed(fromUser: Boolean) {

    }

    fun show(activity: Activity, data: LikeVisitorCount) {
        val layout = LayoutInflater.from(activity).inflate(R.layout.bar_user_notification, null, false)
        // The banner sits directly on the root view, so its top padding moves the content below
        // the status bar plus 4 dp.
        layout.setPadding(0, statusBarHeight() + DimenUtil.dpToPx(4).toInt(), 0, 0)
        var msg = when {
            data.like -> {
                DimenUtil.getString(R.string.users_have_liked_you).format(data.count)
            }
            else -> {
                DimenUtil.getString(R.string.you_visitors_recently).format(data.count)
            }
        }

        // Plural words are made singular by plain substring replacement: with count 1, "visitors"
        // becomes "visitor". Translations without these English words are left as they are.
        if (data.count == 1) {
            msg = msg.replace("users", "user").replace("visitors", "visitor")
        }

        layout.findViewById<TextView>(ViewIds.info).text = msg

        val checkOut = layout.findViewById<TextView>(ViewIds.checkOut)
        val builder = DrawableBuilder()
        builder.rounded()
        builder.solidColor(DimenUtil.getColor(R.color.c101))
        checkOut.background = builder.build()

        val cardView = layout.findViewById<CardView>(ViewIds.cardView)
        cardView.setOnClickListener {
            if (data.like) {
                activity.startActivity<LikeActivity>()
            } else {
                activity.startActivity<VisitorListActivity>()
            }
        }

        // If there is no root view, nothing is added, animated or scheduled for removal.
        val decorView = activity.getRootView()
        if (decorView != null) {
            decorView.addView(layout)
            decorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The slide-in waits until the root has a size, and the listener removes
                    // itself first so the slide-in starts only once.
                    if (decorView.measuredWidth > 0 && decorView.measuredHeight > 0) {
                        // removeOnGlobalLayoutListener exists from API 16 on; older releases only
                        // have the deprecated removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        } else {
                            decorView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                        }
                        val flashbar = FlashAnim.with(activity)
                                .animateBar()
                        flashbar.enter()
                        flashbar.fromTop()
                        flashbar.duration(800L)
                        flashbar.withView(layout)
                        flashbar.build().start()
                    }
                }
            })

            // The 3800 ms delay covers the 800 ms slide-in plus about three seconds on screen
            // before the 800 ms slide-out starts.
            decorView.postDelayed({
                val flashbar = FlashAnim.with(activity)
                        .animateBar()
                flashbar.exit()
                flashbar.fromTop()
                flashbar.duration(800L)
                flashbar.withView(layout)
                flashbar.build().start(object : FlashAnim.InternalAnimListener {
                    override fun onStop() {
                        onDismissed(fromUser = false)
                        (layout.parent as? ViewGroup)?.removeView(layout)
                    }

                    override fun onUpdate(f: Float) {

                    }

                    override fun onStart() {

                    }
                })
            }, 3800)
        }

    }

}
