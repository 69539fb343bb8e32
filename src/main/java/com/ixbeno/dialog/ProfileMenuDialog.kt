package com.ixbeno.dialog

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.belnovia.AutoDisposer
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.content.request.AddRelation
import com.ixbeno.content.response.UserDetail
import com.ixbeno.content.response.UserProfile
import com.prilevio.app.model.Report
import com.prilevio.app.activities.ReportActivity
import com.ixbeno.utils.ToggleLike
import com.torririx.base.util.ex.EventBus

/**
 * The "more" menu of another user's profile: report the user, or like them if not liked yet.
 */
class ProfileMenuDialog(private val context: Context, private val profile: Pair<UserProfile, UserDetail>) {

    fun show() {
        val userId = profile.first.user_id
        val items = listOf(context.getString(R.string.report)) +
                if (profile.second.is_liked == "1") emptyList() else listOf(context.getString(R.string.like))
        MaterialDialog(context).show {
            listItems(items = items) { _, index, _ ->
                if (index == 0) ReportActivity.start(context, Report.REPORT_USER, userId, null, null)
                else AutoDisposer.addTo(AddRelation(userId, "sudy_like").request(true)
                    .subscribe { EventBus.post(ToggleLike(userId, true)) }, UserService.disposables())
            }
        }
    }
}
