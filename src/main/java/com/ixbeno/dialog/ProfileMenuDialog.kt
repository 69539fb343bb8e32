package com.ixbeno.dialog

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.ixbeno.R
import com.ixbeno.content.response.UserDetail
import com.ixbeno.content.response.UserProfile
import com.prilevio.app.model.Report
import com.prilevio.app.activities.ReportActivity

/**
 * The "more" menu of another user's profile: report the user.
 */
class ProfileMenuDialog(private val context: Context, private val profile: Pair<UserProfile, UserDetail>) {

    fun show() {
        MaterialDialog(context).show {
            listItems(items = listOf(context.getString(R.string.report))) { _, _, _ ->
                ReportActivity.start(context, Report.REPORT_USER, profile.first.user_id, null, null)
            }
        }
    }
}
