package com.prilevio.app.activities.kotlin.talks.write

import android.app.Dialog
import android.content.Intent
import com.ixbeno.ui.talks.SubmitAnswerActivity

/**
 * The old answer editor is the main generation's SubmitAnswerActivity (submit_sudytalks_answer);
 * the members below are what the old write bindings call on it.
 */
typealias WriteAnswerActivity = SubmitAnswerActivity

val WriteAnswerActivity.loadingDialog: Dialog
    get() = loadingDialog()

/**
 * Picks an image from the device for the slot at index; the pick comes back with index as request
 * code.
 */
fun SubmitAnswerActivity.Companion.selectImage(activity: WriteAnswerActivity, index: Int) {
    activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), index)
}

/** The slot at page picks its image as the others do. */
fun WriteAnswerActivity.setPage(page: Int) = WriteAnswerActivity.selectImage(this, page)
