/*
 * Wraps MaterialDialogs as Observables: each subscription builds and shows a new dialog, emits a
 * DialogAction per button click and completes when the dialog is dismissed. Disposing the
 * subscription dismisses the dialog.
 */
package com.ixbeno.dialog

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.torririx.base.dialog.DialogAction
import com.ixbeno.R
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

fun createDialog(context: Context) = MaterialDialog(context)

/**
 * Calls the callback right away, if given; no dialog is shown.
 */
fun showAuthorizationDialog(context: Context, function: (() -> Unit)?) {
    function?.invoke()
}

fun Context.createPositiveDialog(titleRes: Int, content: String, positiveRes: Int = R.string.ok, cancelable: Boolean = true): Observable<DialogAction> {
    return Observable.create { emitter ->
        val dialog = createDialog(this)
        dialog.title(titleRes)
        dialog.message(text = content)
        // MaterialDialog dismisses itself after a button click by default, so Positive is normally
        // followed by completion.
        dialog.positiveButton(positiveRes) {
            onPositiveClick(emitter)
        }
        // With cancelable false, back and outside taps do not close the dialog, so only the button
        // ends the stream.
        dialog.cancelable(cancelable)
        dialog.cancelOnTouchOutside(cancelable)
        // Dismissing on disposal still fires onDismiss, whose onComplete the disposed emitter
        // ignores.
        emitter.setCancellable { dialog.dismiss() }
        dialog.onDismiss {
            onDismissed(emitter)
        }
        dialog.show()
    }
}

fun Context.createPositiveNegativeDialog(titleRes: Int, messageRes: Int, positiveRes: Int = R.string.ok, negativeRes: Int = R.string.cancel): Observable<DialogAction> {
    return Observable.create { emitter ->
        val dialog = createDialog(this)
        dialog.title(titleRes)
        dialog.message(messageRes)
        dialog.positiveButton(positiveRes) {
            onPositiveClick(emitter)
        }
        dialog.negativeButton(negativeRes) {
            // The negative button emits DialogAction.Cancel, not a separate negative value.
            onNegativeClick(emitter)
        }
        emitter.setCancellable { dialog.dismiss() }
        dialog.onDismiss {
            onDismissed(emitter)
        }
        dialog.show()
    }
}

private fun onPositiveClick(emitter: ObservableEmitter<DialogAction>) = emitter.onNext(DialogAction.Positive)

private fun onNegativeClick(emitter: ObservableEmitter<DialogAction>) = emitter.onNext(DialogAction.Cancel)

/** The dialog is gone, so nothing more comes. */
private fun onDismissed(emitter: ObservableEmitter<DialogAction>) = emitter.onComplete()
