/*
 * Shows the contact types, plus a last "no disclosure" item, as a single-choice MaterialDialog
 * list. It reports each pick's index through an Observable that completes when the dialog closes.
 */
package com.prilevio.app.dialogs.kotlin

import android.app.Activity
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.prilevio.app.R
import io.reactivex.Observable

/** Picks a contact type (R.array.contact_info_type) or "no disclosure" (the position after them), [selected] first. */
class ContactTypeDialog(private val activity: Activity, private val selected: Int) {
    fun select(anchor: View): Observable<Int> = Observable.create { emitter ->
        val items = activity.resources.getStringArray(R.array.contact_info_type).toList() + activity.getString(R.string.no_disclosure)
        // coerceIn keeps an out-of-range selection valid. With three types there are four items,
        // so a selection of 7 becomes 3, the no-disclosure row.
        val dialog = MaterialDialog(activity).listItemsSingleChoice(items = items, initialSelection = selected.coerceIn(0, items.size - 1)) { _, index, _ ->
            emitter.onNext(index)
        }
        dialog.setOnDismissListener { emitter.onComplete() }
        dialog.show()
        // Disposing the subscription closes the dialog, and the dismiss listener then completes
        // the stream.
        emitter.setCancellable { dialog.dismiss() }
    }
}
