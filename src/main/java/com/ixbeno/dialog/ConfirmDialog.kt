/*
 * Wraps a MaterialDialog around a custom layout that has a title, content text, a cancel button
 * and optional positive and neutral buttons, and sends every button tap through one onClick
 * handler. The nested Builder creates the dialog at once and writes straight into its private
 * views and listener fields. Each setter therefore changes the live views, and show() only
 * displays what was already set. The positive button stays hidden until setPositive is called.
 */
package com.ixbeno.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.torririx.base.util.ex.screenWidth
import com.ixbeno.R

class ConfirmDialog(private val mContext: Context) : View.OnClickListener {
    /**
     * customView runs inside apply, so dialog.view already holds the inflated layout when the
     * property initializers below look up their children; those lookups depend on this declaration
     * order.
     */
    private val dialog: MaterialDialog = MaterialDialog(mContext).apply {
        customView(R.layout.dl_sudy, noVerticalPadding = true)
    }
    private val titleText = dialog.view.findViewById<TextView>(R.id.dl_sudy_title)
    private val contentText = dialog.view.findViewById<TextView>(R.id.dl_sudy_content)
    private val positiveText = dialog.view.findViewById<TextView>(R.id.dl_sudy_positive)
    private val neutralText = dialog.view.findViewById<TextView>(R.id.dl_sudy_neutral)
    private var positiveListener: View.OnClickListener? = null
    private var neutralListener: View.OnClickListener? = null

    init {
        positiveText.setOnClickListener(this)
        neutralText.setOnClickListener(this)
        // Positive and neutral buttons are hidden by default
        positiveText.setVisibility(View.GONE)
        neutralText.setVisibility(View.GONE)
        dialog.view.findViewById<TextView>(R.id.dl_sudy_cancel).setOnClickListener(this)
        // The window width becomes 80% of the screen width, e.g. a 1080 px screen gives 864 px;
        // window is force-unwrapped, so this throws if the dialog has no window.
        val attributes = dialog.window!!.attributes
        attributes.width = (screenWidth() * 0.8f).toInt()
        dialog.window!!.attributes = attributes
    }

    /**
     * Cancel dismisses directly, while neutral and positive only call their stored listener; when
     * that listener is null the tap does nothing and the dialog stays open.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.dl_sudy_cancel -> {
                dialog.dismiss()
            }
            R.id.dl_sudy_neutral -> {
                neutralListener?.onClick(v)
            }
            R.id.dl_sudy_positive -> {
                positiveListener?.onClick(v)
            }
        }
    }

    class Builder(context: Context) {
        private val confirmDialog = ConfirmDialog(context)

        fun setContent(res: Int): Builder {
            confirmDialog.contentText.setText(res)
            return this
        }

        /**
         * setPositiveListener alone does not reveal the button, so without this call its listener
         * can never be reached.
         */
        fun setPositive(res: Int): Builder {
            confirmDialog.positiveText.setText(res)
            confirmDialog.positiveText.setVisibility(View.VISIBLE)
            return this
        }

        fun setTitle(res: Int): Builder {
            confirmDialog.titleText.setText(res)
            return this
        }

        fun setPositiveListener(listener: View.OnClickListener): Builder {
            // The caller's listener is wrapped so the dialog is dismissed first and the original
            // tap is then forwarded with the same view.
            confirmDialog.positiveListener = View.OnClickListener {
                dismiss()
                listener.onClick(it)
            }
            return this
        }

        fun dismiss() {
            confirmDialog.dialog.dismiss()
        }

        fun show() {
            confirmDialog.dialog.show()
        }
    }

    companion object
}
