/*
 * Puts plain text on the system clipboard through the application context, so callers need no
 * context of their own.
 */
package com.torririx.base.util.ex

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.torririx.base.BaseApplication

object ClipboardUtil {
    @JvmStatic
    fun copy(text: String, label: String = "") {
        val clipboard = BaseApplication.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
    }
}
