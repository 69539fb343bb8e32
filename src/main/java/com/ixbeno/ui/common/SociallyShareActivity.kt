package com.ixbeno.ui.common

import android.content.Context
import android.content.Intent
import com.afollestad.materialdialogs.MaterialDialog
import com.ixbeno.R
import com.ixbeno.UserService
import java.util.Calendar
import java.util.Locale

/**
 * Sharing the news that the profile passed review or a verification went through. The social
 * networks' own share kits are not in the build, so the text goes to the apps that take a share.
 */
class SociallyShareActivity private constructor() {

    object SharePresenter {

        /** Offers to share; [verified] is a verification that went through, else a passed review. */
        fun showDialog(context: Context, verified: Boolean) {
            val text = if (verified) {
                val today = Calendar.getInstance()
                val month = today.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
                context.getString(
                    if (UserService.isBeautyVerifyUser()) R.string.beauty_verify_share else R.string.income_verify_share,
                    today.get(Calendar.DAY_OF_MONTH), month
                )
            } else context.getString(R.string.passed_review_share)
            MaterialDialog(context).show {
                title(R.string.share)
                message(text = text)
                positiveButton(R.string.share) {
                    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                    context.startActivity(Intent.createChooser(send, context.getString(R.string.share)))
                }
                negativeButton(R.string.not_now)
            }
        }
    }
}
