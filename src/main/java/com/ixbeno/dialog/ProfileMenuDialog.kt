/*
 * Builds the menu for another user's profile from the profile_more string array. It adds a Like
 * entry only when the detail's is_liked is not "1", then acts on the tapped index: block, report
 * or like. Blocking asks for confirmation in a second dialog. The like and block requests are kept
 * in UserService.disposables() through AutoDisposer, and a successful like posts a ToggleLike
 * event.
 */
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
import com.ixbeno.network.request.account.BlockUserRequest
import com.prilevio.app.model.Report
import com.prilevio.app.activities.ReportActivity
import com.ixbeno.utils.ToggleLike
import com.torririx.base.util.ex.EventBus

/**
 * The "more" menu of another user's profile: block or report the user, or like them if not liked
 * yet.
 */
class ProfileMenuDialog(private val context: Context, private val profile: Pair<UserProfile, UserDetail>) {

    fun show() {
        val userId = profile.first.user_id
        val items = context.resources.getStringArray(R.array.profile_more).toList() +
                if (profile.second.is_liked == "1") emptyList() else listOf(context.getString(R.string.like))
        MaterialDialog(context).show {
            // The branches go by position: 0 blocks, 1 reports, and any other index likes. So the
            // array's first two entries must be block and report, and any further entry in it
            // would also send a like.
            listItems(items = items) { _, index, _ ->
                if (index == 0) showBlockDialog(userId)
                else if (index == 1) ReportActivity.start(context, Report.REPORT_USER, userId, null, null)
                else AutoDisposer.addTo(AddRelation(userId, "sudy_like").request(true)
                    .subscribe { EventBus.post(ToggleLike(userId, true)) }, UserService.disposables())
            }
        }
    }

    /** Once confirmed, the block's event closes the profile and takes the user out of the lists. */
    private fun showBlockDialog(userId: String) {
        MaterialDialog(context).show {
            title(text = context.getString(R.string.block_user, profile.first.realname))
            message(text = context.getString(R.string.block_user_content_1) + context.getString(R.string.block_user_content_2))
            negativeButton(R.string.cancel)
            positiveButton(R.string.yes) {
                AutoDisposer.addTo(BlockUserRequest(userId).request().subscribe(), UserService.disposables())
            }
        }
    }
}
