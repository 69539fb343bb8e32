package com.prilevio.app.dialogs.kotlin

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.support.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.ixbeno.dialog.createPositiveNegativeDialog
import com.torririx.base.dialog.DialogAction
import io.reactivex.Observable
import java.util.concurrent.CancellationException

/**
 * A dialog with [titleRes], [content] and one [positive] button that stays open when pressed: each
 * press emits the dialog with it, for the caller to dismiss once its work went through. Closing
 * it ends the stream, with an error when [throughException].
 */
fun chooseDialog(activity: Activity, @StringRes titleRes: Int, content: String, positive: String,
                 throughException: Boolean): Observable<Pair<DialogAction, Dialog>> = Observable.create { emitter ->
    val dialog = MaterialDialog(activity).title(titleRes).message(text = content).noAutoDismiss()
    dialog.positiveButton(text = positive) { emitter.onNext(DialogAction.Positive to it) }
            .onDismiss { if (!emitter.isDisposed) { if (throughException) emitter.onError(CancellationException()) else emitter.onComplete() } }
            .show()
    emitter.setCancellable { dialog.dismiss() }
}

/** A yes/no dialog whose yes button reads [positive]. */
fun Context.dialogPN(@StringRes title: Int, @StringRes content: Int, @StringRes positive: Int) =
        createPositiveNegativeDialog(title, content, positive)
