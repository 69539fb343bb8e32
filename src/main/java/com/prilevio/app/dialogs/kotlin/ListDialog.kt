package com.prilevio.app.dialogs.kotlin

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import io.reactivex.Observable

/** A list of choices; the stream gives the picked position, or nothing when the dialog is dismissed. */
object ListDialog {
    fun list(activity: Activity, items: Int): Observable<Int> = Observable.create { emitter ->
        val dialog = MaterialDialog(activity).listItems(items) { _, index, _ -> emitter.onNext(index) }
        dialog.setOnDismissListener { emitter.onComplete() }
        dialog.show()
        emitter.setCancellable { dialog.dismiss() }
    }
}
