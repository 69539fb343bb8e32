package com.ixbeno.dialog

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.ixbeno.R
import io.reactivex.Observable

/**
 * Shows a dialog with [title] and [message]; emits once when the user taps its positive button
 * ([positive], or OK), and completes when the dialog closes.
 */
fun Context.dialogP(title: Int, message: String, positive: String? = null): Observable<Unit> = Observable.create { emitter ->
    val dialog = MaterialDialog(this)
        .title(title)
        .message(text = message)
        .positiveButton(if (positive == null) R.string.ok else null, positive) { emitter.onNext(Unit) }
    dialog.setOnDismissListener { emitter.onComplete() }
    emitter.setCancellable { dialog.dismiss() }
    dialog.show()
}
