/*
 * Click listener that hands a question and its slot view to the activity's showListDialogOf.
 */
package com.ixbeno.ui.me

import android.view.View
import com.ixbeno.content.response.SelfQuestion

class QuestionDeleteListener(val pair: Pair<SelfQuestion, View>, val activity: EditProfileActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.showListDialogOf(pair)
    }
}
