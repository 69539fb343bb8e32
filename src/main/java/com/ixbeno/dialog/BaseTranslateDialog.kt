/*
 * Wraps an Android Dialog around a layout inflated at construction, on a window with no title and
 * a transparent background. show() first lets the subclass bind the view through initView, then
 * shows the dialog and sizes its window. Subscriptions added to disposables end when the dialog is
 * dismissed.
 */
package com.ixbeno.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import io.reactivex.disposables.CompositeDisposable

/**
 * A dialog on a transparent window that shows its layout alone, [getWidth] wide. Dismissing it
 * disposes everything in disposables.
 */
abstract class BaseTranslateDialog(activity: Activity, layoutRes: Int) {

    val disposables = CompositeDisposable()

    private val contentView = LayoutInflater.from(activity).inflate(layoutRes, null, false)

    val dialog = Dialog(activity).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(contentView)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A disposed CompositeDisposable disposes anything added later straight away, so
        // subscriptions added after a dismissal never run on.
        setOnDismissListener { disposables.dispose() }
    }

    open fun getWidth(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    abstract fun View.initView()

    /**
     * initView runs on every call, so showing the same instance twice binds the view twice.
     */
    fun show() {
        contentView.initView()
        dialog.show()
        // Width follows getWidth; height always wraps the content.
        dialog.window?.setLayout(getWidth(), WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
