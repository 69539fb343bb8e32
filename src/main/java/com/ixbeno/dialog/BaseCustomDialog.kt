/*
 * Base for custom-layout MaterialDialogs: a subclass overrides View.initView to bind the inflated
 * layout, then calls show. show runs initView, displays the dialog and, if width is set, resizes
 * the window. Dismissing the dialog disposes disposables, so subscriptions added there end with
 * the dialog.
 */
package com.ixbeno.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import io.reactivex.disposables.CompositeDisposable

open class BaseCustomDialog(context: Context, layoutId: Int) {
    open val width = 0

    val disposables by lazy { CompositeDisposable() }

    /**
     * Must be declared before dialog, because property initialisers run in order and dialog's
     * initialiser reads contentView.
     */
    private val contentView = LayoutInflater.from(context).inflate(layoutId, null, false)


    /**
     * 取消显示
     */
    fun dismiss() = dialog.dismiss()

    val dialog = MaterialDialog(context).apply {
        customView(view = contentView,
                noVerticalPadding = true)


        setOnDismissListener {
            disposables.dispose()
        }
    }

    open fun show() {
        contentView.initView()
        dialog.show()
        if (width > 0) {
            val decorView = dialog.window!!.decorView
            val padding = decorView.paddingLeft + decorView.paddingRight
            // Adds the decor view's horizontal padding so the content gets the full width. For
            // example, width 600 with 20 px padding on each side sets the window to 640.
            dialog.window?.setLayout(width + padding, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    open fun View.initView() {
        // The base version throws, so every subclass that calls show must override this.
        throw NullPointerException()
    }
}
