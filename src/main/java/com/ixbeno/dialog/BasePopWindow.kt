/*
 * Bottom-anchored popup base: the constructor inflates layoutId into a PopupWindow as wide as the
 * screen, and show places it at the bottom of the activity's content view. While the popup is
 * shown, the activity window's alpha animates from 1 to 0.5; dismissing animates it back, calls
 * onDismissed, then disposes disposables. If the activity is a LifecycleOwner, disposables are
 * also disposed at ON_DESTROY, so subscriptions end even if the popup is never dismissed.
 */
package com.ixbeno.dialog

import android.animation.ValueAnimator
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.ixbeno.R
import com.ixbeno.utils.extensions.getApplication
import io.reactivex.disposables.CompositeDisposable

/*
 * 弹出框基类
 */

open class BasePopWindow(
        private val activity: Activity,
        private val layoutId: Int
) {

    /**
     * Disposed on dismiss or on activity destroy; once disposed, later additions are disposed
     * immediately.
     */
    protected val disposables=CompositeDisposable()

    /*
     * 弹出框背景，渐变
     */
    private fun dimBackground() {
        // Fades the activity window alpha from 1 to 0.5 over 250 ms, the reverse of the animation
        // run on dismiss.
        with(ValueAnimator.ofFloat(1f, 0.5f)) {
            duration = 250
            addUpdateListener {
                setWindowAlpha(it.animatedValue as Float)
            }
            start()
        }
    }

    protected val popupWindow: PopupWindow

    //初始化弹出窗口
    init {
        val view = View.inflate(activity, layoutId, null)
        val screenWidth = getApplication().resources.displayMetrics.widthPixels
        // Width is the full screen width from the application's display metrics; height wraps the
        // content.
        popupWindow = PopupWindow(view, screenWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        //设置动画
        popupWindow.animationStyle = R.style.animTranslate
        //设置背景
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        // A focusable popup receives key events, so back closes it.
        popupWindow.isFocusable = true
        // Runs on every dismiss path, restoring the alpha before notifying subclasses and ending
        // subscriptions.
        popupWindow.setOnDismissListener {
            // restore the background alpha
            with(ValueAnimator.ofFloat(0.5f, 1f)) {
                duration = 250
                addUpdateListener {
                    setWindowAlpha(it.animatedValue as Float)
                }
                start()
            }
            onDismissed()
            disposables.dispose()
        }


        (activity as? LifecycleOwner)?.lifecycle?.run {
            // Covers the case where the activity is destroyed while the popup is still showing.
            addObserver(object : LifecycleObserver {
                @Suppress("unused")
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun dispose() {
                    disposables.dispose()
                }
            })
        }
    }

    /**
     * Subclass hook, called before disposables are disposed.
     */
    open fun onDismissed() {
    }

    /**
     * 显示弹出框
     */
    fun show() {
        val rootView = activity.findViewById<View>(android.R.id.content)
        if (rootView != null) {
            try {
                // Any exception from showing is swallowed, and the background is then not dimmed.
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
                dimBackground()
            } catch (e: Exception) {
            }

        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private fun setWindowAlpha(bgAlpha: Float) {
        val window = activity.window
        val params = window.attributes
        // The attributes object must be reassigned to the window for the new alpha to take effect.
        params.alpha = bgAlpha
        activity.window.attributes = params
    }


    /**
     * 取消显示
     */
    fun dismiss() = popupWindow.dismiss()
}
